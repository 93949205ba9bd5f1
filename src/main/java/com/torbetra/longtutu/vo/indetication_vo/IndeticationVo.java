/*
 * Read-only verification record for a person or a company, covering audit status, identity and
 * licence numbers, an image address and notes.
 */
package com.torbetra.longtutu.vo.indetication_vo;

public class IndeticationVo {
	
	/**
	type：类型1个人2企业
	audit：审核状态0没有认证1审核中2通过3不通过
	name：姓名企业名称
	
	mobile：手机号
	code：身份证号企业代码
	number:工商执照号
	cname:法人姓名
	url：图片地址
	content：补充说明
	 */
	private String type;
	/**
	 * Kept as a String, so status checks compare text such as "2" rather than an int.
	 */
	private String audit;
	private String name;
	private String mobile;
	private String code;
	private String number;
	private String cname;
	private String url;
	private String content;

	public String getType() {
		return type;
	}

	public String getAudit() {
		return audit;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCode() {
		return code;
	}

	public String getNumber() {
		return number;
	}

	public String getCname() {
		return cname;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

}
