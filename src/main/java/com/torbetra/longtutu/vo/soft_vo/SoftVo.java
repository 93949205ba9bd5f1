/*
 * Plain public-field record of a version code, download URL, content text and upgrade flag.
 */
package com.torbetra.longtutu.vo.soft_vo;

public class SoftVo {

	public String versionCode;
	public String downurl;
	public String content;
	public String forcedupgrade = "0"; // 是否强制升级，1是，0不是
}
