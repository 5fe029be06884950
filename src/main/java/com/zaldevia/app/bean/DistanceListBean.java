/*
 * Parses a response whose DistanceList array holds per-item distances into a list of
 * DistanceListData. Unlike the other list beans it never calls parseBaseCodeMsg, so it ignores any
 * code or message fields.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取经度距离数据
 */
public class DistanceListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.api.example:8092/xtcms/getDistanceList";

	public static final String methodName = "getDistanceList";

	public ArrayList<DistanceListData> list = new ArrayList<DistanceListData>();

	/**
	 * Returns null for empty text or when DistanceList is missing or not an array. An empty array
	 * gives a bean with an empty list.
	 */
	public static DistanceListBean parseDistanceListBean(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				DistanceListBean bean = new DistanceListBean();

				JSONArray listArray = data.getJSONArray("DistanceList");
				int len = listArray.length();
				for (int i = 0; i < len; i++) {
					DistanceListData infoData = DistanceListData.parseListDate(listArray.getString(i));
					if (infoData != null) {
						bean.list.add(infoData);
					}
				}
				return bean;

			} catch (final JSONException e) {
				e.printStackTrace();

				return null;
			}
		}
	}

}
