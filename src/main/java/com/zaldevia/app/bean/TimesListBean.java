/*
 * Parses a reply that carries a TimesList array into TimesListData items. Each element is parsed
 * on its own, items that fail are skipped, and the rest keep their order.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimesListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public ArrayList<TimesListData> list = new ArrayList<TimesListData>();

	public static TimesListBean parseTimesListBean(String result) {
		TimesListBean listBean = null;
		// Null or empty text returns null.
		if (TextUtils.isEmpty(result))
			return null;
		try {
			JSONObject json = new JSONObject(result);
			listBean = new TimesListBean();
			// A missing TimesList key makes the whole call return null, while an empty array
			// yields a bean with an empty list.
			JSONArray jarr = json.getJSONArray("TimesList");
			int j = jarr.length();
			for (int i = 0; i < j; i++) {
				TimesListData item = TimesListData.parseListDate(jarr.getString(i));
				if (item != null)
					listBean.list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return listBean;
	}

}
