/*
 * Abstract paged list result that pairs a PagerVo with an item list supplied by a subclass.
 */
package com.torbetra.longtutu.vo.base;

import com.obnovan.base.paging.vo.PagerVo;

import java.util.List;

public abstract class CommonResultList {
	protected PagerVo pager;
	protected List list;

	public PagerVo getPager() {
		return pager;
	}

	public void setPager(PagerVo pager) {
		this.pager = pager;
	}
	/**
	 * Returns whatever the subclass's getDataList gives, not the protected list field.
	 */
	public List getList() {
		return getDataList();
	}


	abstract public List getDataList();
}
