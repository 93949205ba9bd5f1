/*
 * No constructor or setter fills these fields, so all three stay null unless set from outside the
 * class.
 */
package com.torbetra.longtutu.vo.ProvinceCity;

import java.util.ArrayList;

public class ProvinceDate {

	private String id;
	private String name;
	private ArrayList<PCBaseDate> details;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PCBaseDate> getDetails() {
		return details;
	}
}
