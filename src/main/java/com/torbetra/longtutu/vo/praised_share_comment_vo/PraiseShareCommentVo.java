/*
 * Serializable record of string fields read only through getters: a detail text, four opt values,
 * a comment id, the commented person's id and a delay.
 */
package com.torbetra.longtutu.vo.praised_share_comment_vo;

import java.io.Serializable;

public class PraiseShareCommentVo implements Serializable {
	private static final long serialVersionUID = -3444155791001966564L;

	private String detail;
	private String opt1;
	private String opt2;
	private String opt3;
	private String opt4;
	private String did; // 评论id
	private String duid; // 被评论人id
	/**
	 * Defaults to "0", so getDelay returns that instead of null when no value is assigned.
	 */
	private String delay = "0";
	public String getDetail() {
		return detail;
	}
	public String getOpt1() {
		return opt1;
	}
	public String getOpt2() {
		return opt2;
	}
	public String getOpt3() {
		return opt3;
	}
	public String getOpt4() {
		return opt4;
	}

	public String getDid() {
		return did;
	}

	public String getDuid() {
		return duid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDelay() {
		return delay;
	}



}
