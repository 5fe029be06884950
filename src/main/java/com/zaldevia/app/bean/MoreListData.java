/*
 * One channel-list row holding an id, a title and a content link.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public String ID;
	public String CONT_LINK_URL;
	public String TITLE;

	public static final String TYPE_COM = "COMPANY";
	public static final String TYPE_PERSON = "PERSON";

	public static MoreListData parseListDate(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			MoreListData listdata = new MoreListData();
			listdata.ID = obj.optString("ID");
			// The link is read through the inherited parseContentUrl helper rather than a plain
			// optString. Absent ID and TITLE keys give empty strings.
			listdata.CONT_LINK_URL = parseContentUrl(obj, "CONT_LINK_URL");
			listdata.TITLE = obj.optString("TITLE");
			return listdata;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
