/*
 * Holds one second-level type parsed from JSON: its ids, its name and the ids of its parent type.
 * It also carries a selection flag that TypeListBean reads when it builds its checked-type
 * strings.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeSecondListData extends BaseBean {
	public static final int TYPE_SCENE = 1;// 特色景点
	public static final int TYPE_HOTEL = 2;// 特色餐饮
	public static final int TYPE_GIFT = 3;// 礼品店
	public static final int TYPE_NEWS = 4;// 最新活动

	private static final long serialVersionUID = 8328429990037945332L;

	public String ids;
	public String c_sec_type_name;
	public String c_sec_type_img_url;
	public String c_big_type_ids;
	/**
	 * Not set by parseListDate, so the flag stays false until other code sets it.
	 */
	public boolean isCheck=false;

	/**
	 * Null or malformed input returns null, and absent keys become empty strings.
	 */
	public static TypeSecondListData parseListDate(String result) {
		TypeSecondListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new TypeSecondListData();
			data.ids = json.optString("ids");
			data.c_big_type_ids = json.optString("c_big_type_ids");
			data.c_sec_type_name = json.optString("c_sec_type_name");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
