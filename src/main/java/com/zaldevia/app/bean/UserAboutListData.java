/*
 * Holds one about item, its ids, i_name and i_url, parsed from a JSON object. Absent keys become
 * empty strings, and null or malformed input gives null.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAboutListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String i_name;
	public String i_url;
	public String ids;

	public static UserAboutListData parseListDate(String result) {
		UserAboutListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new UserAboutListData();
			data.ids = json.optString("ids");
			data.i_name = json.optString("i_name");
			data.i_url = json.optString("i_url");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

}
