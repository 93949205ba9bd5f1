/*
 * Two city strings, exposed only through getters.
 */
package com.torbetra.longtutu.vo.lbs_vo;

public class UploadLBSVo {

	String city1;
	String city2;

	public String getCity1() {
		return city1;
	}

	public String getCity2() {
		return city2;
	}

}
