/*
 * Parses a reply that holds a StartsList array into a list of StarsListData items. Each element is
 * handed to StarsListData.parseListDate, and only the items that parse are kept, in their original
 * order.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarsListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public static final String methodName = "getStartsList";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;
	public ArrayList<StarsListData> list = new ArrayList<StarsListData>();

	public static StarsListBean parseStarsListBean(String result) {
		StarsListBean listBean = null;
		// Null or empty text returns null, not an empty bean.
		if (TextUtils.isEmpty(result))
			return null;
		try {
			LogUtil.e(result + "");
			JSONObject json = new JSONObject(result);
			listBean = new StarsListBean();
			// A missing StartsList key throws, so the whole result becomes null. An empty array
			// gives a bean with an empty list.
			JSONArray jarr = json.getJSONArray("StartsList");
			int j = jarr.length();
			for (int i = 0; i < j; i++) {
				// Each element is fetched as JSON text and parsed again. An element that fails
				// comes back null and is dropped, so list positions can drift from array
				// positions.
				StarsListData item = StarsListData.parseListDate(jarr.getString(i));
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
