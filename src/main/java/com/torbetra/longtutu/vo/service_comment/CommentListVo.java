/*
 * List result of CommentVo entries plus nums, servicurl and a url string list; getDataList returns
 * detail.
 */
package com.torbetra.longtutu.vo.service_comment;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class CommentListVo extends CommonResultList{

	private ArrayList<CommentVo> detail;
	private String nums;
	private String servicurl;
	/**
	 * Kept apart from detail, so generic list handling does not see these URLs.
	 */
	private ArrayList<String>url;

	public ArrayList<CommentVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}

	public ArrayList<String> getUrl() {
		return url;
	}
	public String getNums() {
		return nums;
	}
	public String getServicurl() {
		return servicurl;
	}

}
