/*
 * Gson target for the province_city text; its province list is read through the getter.
 */
package com.torbetra.longtutu.vo.ProvinceCity;

import java.util.ArrayList;

public class ProvinceDateAllList{

	private ArrayList<ProvinceDate> province;

	public ArrayList<ProvinceDate> getProvince() {
		return province;
	}
}
