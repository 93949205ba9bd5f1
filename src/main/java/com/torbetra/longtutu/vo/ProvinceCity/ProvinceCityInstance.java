/*
 * Loads a province and city table once from the province_city asset and answers lookups on it by
 * list index or by id. The first getInstance call reads the whole asset as text, drops every
 * space, parses it with Gson into a ProvinceDateAllList, and copies each province's id and name
 * into a PCBaseDate list and a parallel name array. Later calls return the cached instance and
 * ignore their Context. Province lookups scan the copied list, while city lookups walk the parsed
 * tree's per-province details. Most lookups fall back to 0, an empty string or an empty object
 * instead of throwing.
 */
package com.torbetra.longtutu.vo.ProvinceCity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 省份城市数据，从assets中的province_city文件读取
 */
public class ProvinceCityInstance {

	/**
	 * Same order as provinceDate, so slot i holds the name of the province at provinceDate index
	 * i.
	 */
	String[] provinceName;

	ArrayList<PCBaseDate> provinceDate;

	/**
	 * Full parsed tree, and the only place the per-province city lists are kept.
	 */
	ProvinceDateAllList dataAll;
	public static ProvinceCityInstance instance;
	public static ProvinceCityInstance getInstance(Context context){
		if(instance==null){
			instance = new ProvinceCityInstance();
			instance.init(context);
		}
		return instance;
	}


	private void init(Context context){

		Gson gson = new Gson();
		Type type = new TypeToken<ProvinceDateAllList>() {
		}.getType();
		String jsonStr = getFromAssets(context, "province_city");
		// Spaces are removed from the whole text before parsing, so any space inside a name or id
		// is lost as well.
		jsonStr = jsonStr.replace(" ", "");
		dataAll = gson.fromJson(jsonStr.trim(), type);
		provinceDate = new ArrayList<PCBaseDate>();
		// Sized from the parsed count; for example, 34 provinces give a 34-slot array that the
		// loop below fills in order.
		provinceName = new String[dataAll.getProvince().size()];
		for (int i = 0; i < dataAll.getProvince().size(); i++) {
			PCBaseDate info = new PCBaseDate();
			info.setId(dataAll.getProvince().get(i).getId());
			info.setName(dataAll.getProvince().get(i).getName());
			provinceDate.add(info);
			provinceName[i] = info.getName();
		}
	}




	public String getFromAssets(Context context, String fileName) {
		// Lines are appended with no separator, so the result is the file's text with its line
		// breaks removed.
		String Result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a missing asset included, makes the method return null rather than
			// partial text.
			Result = null;
		} finally {
			// Closing the BufferedReader also closes the wrapped InputStreamReader and the asset
			// stream beneath it.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Result;
	}

	/**
	 * 获得省份在provinceDate中的索引地址
	 * 
	 * @param ProvinceID
	 * @return 找不到时返回0
	 */
	public int getProvinceIndexByID(String ProvinceID) {
		// equals is called on the stored id, so a null ProvinceID matches nothing and falls
		// through to 0.
		for (int i = 0; i < provinceDate.size(); i++) {
			if (provinceDate.get(i).getId().equals(ProvinceID)) {
				return i;
			}
		}
		return 0;
	}

	public String[] getProvinceName() {
		return provinceName;
	}

	public ArrayList<PCBaseDate> getProvinceDate() {
		return provinceDate;
	}

	/**
	 * 通过索引序号得到后台使用的id和name
	 */
	public ProvinceDate getProviceNameById(int provinceId) {
		ProvinceDate info;
		try {
			// An out-of-range index, negative ones included, raises an exception that is turned
			// into an empty ProvinceDate.
			info = dataAll.getProvince().get(provinceId);
		} catch (Exception e) {
			info = new ProvinceDate();
		}

		return info;
	}

	/**
	 * 通过一个ID得到其中的省份名称
	 */
	public String getProviceNameById(String id) {
		String provincename = "";
		for (int i = 0; i < provinceDate.size(); i++) {
			// Unlike getProvinceIndexByID, equals is called on the argument here, so a null id
			// throws.
			if (id.equals(provinceDate.get(i).getId())) {
				return provinceDate.get(i).getName();
			}
		}
		return provincename;
	}

	/**
	 * 通过一个ID得到省份的索引，找不到时返回0
	 */
	public int getProviceIndexById(String id) {
		for (int i = 0; i < provinceDate.size(); i++) {
			if (id.equals(provinceDate.get(i).getId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 通过索引值得到后台使用的id和name
	 */
	public PCBaseDate getCityInfoByID(int provinceId, int cityIndex) {
		PCBaseDate info;
		try {
			// Either index out of range yields an empty PCBaseDate instead of an exception.
			info = dataAll.getProvince().get(provinceId).getDetails().get(cityIndex);
		} catch (Exception e) {
			info = new PCBaseDate("", "");
		}

		return info;
	}

	/**
	 * 通过cityid得到后台使用的id和name
	 */
	public PCBaseDate getCityInfoByCityID(String provinceId, String cityID) {
		// A null list means no province has that id, and the code then falls through to the empty
		// PCBaseDate.
		ArrayList<PCBaseDate> cityatprovince = getCiteListByProvinceID(provinceId);
		if (cityatprovince != null) {
			for (int i = 0; i < cityatprovince.size(); i++) {
				if (cityatprovince.get(i).getId().equals(cityID)) {
					return cityatprovince.get(i);
				}
			}
		}
		return new PCBaseDate("", "");
	}

	/**
	 * 通过索引序号得到省份的所有城市
	 */
	public String[] getCityListByIndex(int index) {
		// There is no range check, so a bad index throws; a province with 3 cities gives a 3-name
		// array in list order.
		ArrayList<PCBaseDate> date = dataAll.getProvince().get(index).getDetails();
		String[] city = new String[date.size()];
		for (int i = 0; i < date.size(); i++) {
			city[i] = date.get(i).getName();
		}
		return city;
	}

	/**
	 * 是内部数据，通过province的id找到其城市列表，找不到时返回null
	 */
	private ArrayList<PCBaseDate> getCiteListByProvinceID(String ProvinceID) {
		// Searches the parsed data directly, because provinceDate holds only ids and names, not
		// city lists.
		for (int i = 0; i < dataAll.getProvince().size(); i++) {
			if (ProvinceID.equals(dataAll.getProvince().get(i).getId())) {
				return dataAll.getProvince().get(i).getDetails();
			}
		}
		return null;
	}
}
