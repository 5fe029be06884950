/*
 * Holds one id string and a whole-number distance, and formats that distance for display in metres
 * or kilometres.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经度距离数据
 */
public class DistanceListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String ids;
	public int distance;

	public static DistanceListData parseListDate(String line) {

		if (line == null) {
			return null;
		} else {
			try {
				JSONObject data = new JSONObject(line);
				DistanceListData itemData = new DistanceListData();
				itemData.ids = data.optString("ids");
				itemData.distance = data.optInt("distance");
				return itemData;

			} catch (final JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Values up to 1000 stay in metres, so 1000 gives "1000米". Above that the value is rounded to
	 * one decimal of kilometres: 1234 becomes 12.34, rounds to 12, then 1.2, giving "1.2公里". 1960
	 * rounds to 2.0, whose trailing zero is cut to give "2公里".
	 */
	public String getDistanceStr() {
		String distanceStr;
		if (distance <= 1000) {
			distanceStr = distance+"米";
		} else {
			double d = Math.round((double) distance / 100) / 10.0;
			String ds = d + "";
			if (ds.endsWith("0")) {
				distanceStr = ds.substring(0, ds.indexOf(".")) + "公里";
			} else {
				distanceStr = d + "公里";
			}
		}
		return distanceStr;
	}

}
