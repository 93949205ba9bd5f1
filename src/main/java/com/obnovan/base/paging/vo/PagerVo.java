/*
 * Plain holder for the three paging numbers. No setter checks its value, and each field stays 0
 * until it is set.
 */
package com.obnovan.base.paging.vo;

import java.io.Serializable;

/**
 * 分页信息：当前页（从1开始）、每页条数、总条数，对应回复body中的pager
 */
public class PagerVo implements Serializable {

	private int currentPage;
	private int pagesize;
	private int totalRows;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
