/*
 * Holds one time entry, its ids and c_time strings, parsed from a JSON object. Both fields become
 * empty strings when their keys are absent.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimesListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String c_time;
	public String ids;

	/**
	 * Returns null for null input or malformed JSON instead of throwing.
	 */
	public static TimesListData parseListDate(String result) {
		TimesListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new TimesListData();
			data.ids = json.optString("ids");
			data.c_time = json.optString("c_time");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	public String getDistanceStr() {
		String str = "";
		return str;
	}

}
