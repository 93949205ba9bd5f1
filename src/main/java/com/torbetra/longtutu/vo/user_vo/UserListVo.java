/*
 * User-list payload: a list of UserVo in detail plus several single string fields sent alongside
 * it. Everything is read only, since no setters exist.
 */
package com.torbetra.longtutu.vo.user_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserListVo extends CommonResultList implements Serializable {

	private String assistantphoto;
	private String assistantid;
	private String url3;
	private ArrayList<UserVo> detail;
	private String joinid;
	private String mobile;

	public ArrayList<UserVo> getDetail() {
		return detail;
	}

	/**
	 * Hands detail to CommonResultList code as a raw List. It is the same object getDetail
	 * returns, and null while unset.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

	public String getAssistantphoto() {
		return assistantphoto;
	}

	public String getAssistantid() {
		return assistantid;
	}

	public String getUrl3() {
		return url3;
	}

	public String getJoinid() {
		return joinid;
	}

	public String getMobile() {
		return mobile;
	}

}
