package com.torbetra.longtutu.vo.base;

import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;

import java.util.List;

/**
 * Adapts a response with paging to ResponseBodyBase by forwarding list and pager reads to the
 * subclass's CommonResultList.
 */
public abstract class CommonResultListBody extends CommonResultBody implements ResponseBodyBase {

	@Override
	public List getList() {
		// getCommonResultList is called twice; when it returns null, both getList and getPager
		// return null instead of throwing.
		return getCommonResultList()!=null?getCommonResultList().getList():null;
	}

	@Override
	public PagerVo getPager() {
		return getCommonResultList()!=null?getCommonResultList().getPager():null;
	}

	public abstract CommonResultList getCommonResultList();
}
