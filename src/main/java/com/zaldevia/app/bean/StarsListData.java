/*
 * Holds one star entry, a numeric starts value and an ids string, read from a JSON object.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StarsListData extends BaseBean {
	public static final int TYPE_SCENE = 1;// 特色景点
	public static final int TYPE_HOTEL = 2;// 特色餐饮
	public static final int TYPE_GIFT = 3;// 礼品店
	public static final int TYPE_NEWS = 4;// 最新活动

	private static final long serialVersionUID = 8328429990037945332L;
	public int starts;
	public String ids;

	/**
	 * Null input or malformed JSON returns null. An absent starts key reads as 0 and an absent ids
	 * as an empty string, so a missing value looks the same as a real zero or empty one.
	 */
	public static StarsListData parseListDate(String result) {
		StarsListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new StarsListData();
			data.ids = json.optString("ids");
			data.starts = json.optInt("starts");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

}
