/*
 * Holds the status part of a reply: result and info come with it, requestType and str are set
 * afterwards, and toString prints all four.
 */
package com.obnovan.base.paging.vo;

/**
 * 回复的header：result为"1"表示成功，info为提示信息；requestType和str由客户端解析时填入
 */
public class ResultHeaderVo {

	private String result;
	private String info;
	private String requestType;
	private String str;

	public String getResult() {
		return result;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setStr(String str) {
		this.str = str;
	}

	@Override
	public String toString() {
		// Fields that were never set print as null, e.g. "reqtype=null result=1 info=ok str=null".
		return "reqtype=" + requestType + " result=" + result + " info=" + info + " str=" + str;
	}
}
