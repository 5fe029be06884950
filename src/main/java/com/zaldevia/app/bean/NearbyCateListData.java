/*
 * One nearby-category entry, whose type field picks one of the four TYPE_ categories.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyCateListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String title;
	public String view_id;
	public String image_url;
	public String description;
	public int type;
	
	public static final int TYPE_SCENE = 1;//风景
	public static final int TYPE_HOTEL = 2;//住宿
	public static final int TYPE_GIFT = 3;//特产
	public static final int TYPE_NEWS = 4;//导览


	/**
	 * Null or malformed input returns null. Absent text keys become empty strings, and an absent
	 * type becomes 0, which matches no TYPE_ constant.
	 */
	public static NearbyCateListData parseListDate(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			NearbyCateListData listdata = new NearbyCateListData();
			listdata.title = obj.optString("title");
			listdata.view_id = obj.optString("view_id");
			listdata.image_url = obj.optString("image_url");
			listdata.description = obj.optString("description");
			listdata.type = obj.optInt("type");
			return listdata;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
