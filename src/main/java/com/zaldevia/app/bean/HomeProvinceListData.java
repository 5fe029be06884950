/*
 * Holds one province entry parsed from a JSON object, taking provinceId, shortName and spell from
 * keys of the same names.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeProvinceListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String shortName;
	public String provinceId;
	public String provinceName;
	public String spell;

	public HomeProvinceListData(){

	}

	public HomeProvinceListData(String name,String code) {
	}

	/**
	 * Returns null for null or malformed input. Absent keys become empty strings, and provinceName
	 * is not filled here.
	 */
	public static HomeProvinceListData parseListDate(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			HomeProvinceListData listdata = new HomeProvinceListData();
			listdata.provinceId = obj.optString("provinceId");
			listdata.shortName = obj.optString("shortName");
			listdata.spell = obj.optString("spell");
			return listdata;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
