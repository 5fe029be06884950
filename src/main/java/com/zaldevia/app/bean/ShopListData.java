/*
 * Turns one JSON object describing a shop into a ShopListData. The result holds public fields for
 * id, name, company code, sort index, auth flag, logo path, scan and fan counts, coordinates and
 * distance. Every key is read with an opt getter, so a missing key leaves a default value instead
 * of failing the parse.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListData extends BaseBean {
	public static final int TYPE_SCENE = 1;// 特色景点
	public static final int TYPE_HOTEL = 2;// 特色餐饮
	public static final int TYPE_GIFT = 3;// 礼品店
	public static final int TYPE_NEWS = 4;// 最新活动

	private static final long serialVersionUID = 8328429990037945332L;
	public String ID;
	public String name;
	public String COMPANY_CODE;
	public String SORT_INDEX;
	public boolean IS_GOOD_AUTH;
	public String LOGO_PATH;
	public int SCAN_COUNT;
	public int FANS_COUNT;
	public float lat;
	public float longtitude;
	public int DISTANCE;

	/**
	 * Returns null for null input or for text that is not a JSON object. Otherwise it returns a
	 * filled bean in which absent strings are empty, absent numbers are 0 and an absent boolean is
	 * false.
	 */
	public static ShopListData parseListDate(String result) {
		ShopListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new ShopListData();
			data.ID = json.optString("ID");
			data.name = json.optString("NAME");
			data.COMPANY_CODE = json.optString("COMPANY_CODE");
			data.SORT_INDEX = json.optString("SORT_INDEX");
			data.IS_GOOD_AUTH = json.optBoolean("IS_GOOD_AUTH");
			data.LOGO_PATH = parsePhoto(json, "LOGO_PATH");
			data.SCAN_COUNT = json.optInt("SCAN_COUNT");
			data.FANS_COUNT = json.optInt("FANS_COUNT");
			// optDouble yields NaN when LAT or LNG is absent, and the cast to float keeps the NaN.
			// So lat and longtitude can be NaN rather than 0.
			data.lat = (float) json.optDouble("LAT");
			data.longtitude = (float) json.optDouble("LNG");
			data.DISTANCE = json.optInt("DISTANCE");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
