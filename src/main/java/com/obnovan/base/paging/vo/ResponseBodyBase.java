/*
 * Contract for a parsed server response: header, pager, raw body and list items.
 */
package com.obnovan.base.paging.vo;

import java.util.List;

public interface ResponseBodyBase {
	public List getList();
	
	public ResultHeaderVo getHeader();

	public void setHeader(ResultHeaderVo header);
	
	public Object getBody();

	public PagerVo getPager();
}
