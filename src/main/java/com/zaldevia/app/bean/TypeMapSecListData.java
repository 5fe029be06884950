/*
 * Holds one second-level entry of a type map, read from sec_ids and sec_name. Each field is empty
 * when its key is absent, and null or malformed input gives null.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeMapSecListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String sec_ids;
	public String sec_name;

	public static TypeMapSecListData parseListDate(String result) {
		TypeMapSecListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new TypeMapSecListData();
			data.sec_ids = json.optString("sec_ids");
			data.sec_name = json.optString("sec_name");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

}
