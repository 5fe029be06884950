/*
 * One region entry mapped from upper-case trade keys: TRADE_NAME to name, TRADE_CODE to code,
 * P_TRADE_CODE to pcode and SORT_INDEX to sortindex.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRegionListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String code;
	public String name;
	public String pcode;
	public String sortindex;

	public HomeRegionListData(){

	}

	/**
	 * Fills only name and code, leaving pcode and sortindex null.
	 */
	public HomeRegionListData(String name,String code) {
		this.name = name;
		this.code = code;
	}

	/**
	 * Returns null for null or malformed input. Absent keys become empty strings.
	 */
	public static HomeRegionListData parseListDate(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			HomeRegionListData listdata = new HomeRegionListData();
			listdata.name = obj.optString("TRADE_NAME");
			listdata.code = obj.optString("TRADE_CODE");
			listdata.pcode = obj.optString("P_TRADE_CODE");
			listdata.sortindex = obj.optString("SORT_INDEX");
			return listdata;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
