/*
 * Parses a menu response into a list of HomeMenuListData entries read from its "data" array.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMenuListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public ArrayList<HomeMenuListData> list = new ArrayList<HomeMenuListData>();
	public int size;
	public int count;

	public static HomeMenuListBean parseBannerListBean(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			HomeMenuListBean bean = new HomeMenuListBean();
			// When the inherited code/message check fails, the bean comes back with an empty list
			// rather than null. Callers therefore need to check more than just for null.
			if (!bean.parseBaseCodeMsg(obj))
				return bean;
			// A missing "data" array throws, and the whole parse returns null. Entries that fail
			// to parse are skipped.
			JSONArray array = obj.getJSONArray("data");
			int l = array.length();
			for (int i = 0; i < l; i++) {
				HomeMenuListData data = HomeMenuListData.parseListDate(array
						.getString(i));
				if (data != null) {
					bean.list.add(data);
				}
			}
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
