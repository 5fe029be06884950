/*
 * Parses one top-level entry of a type map, its big_ids and big_name, together with its sec_types
 * array of TypeMapSecListData children.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeMapBigListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public String big_ids;
	public String big_name;
	public ArrayList<TypeMapSecListData> list = new ArrayList<TypeMapSecListData>();

	public static TypeMapBigListData parseListData(String result) {
		TypeMapBigListData data = null;
		// Empty text also returns null here, whereas most other element parsers return null only
		// for null text.
		if (TextUtils.isEmpty(result))
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new TypeMapBigListData();
			data.big_ids = json.optString("big_ids");
			data.big_name = json.optString("big_name");

			// An absent sec_types key leaves the list empty. A child that fails to parse is
			// dropped while the others are kept in order.
			JSONArray jarr = json.optJSONArray("sec_types");
			if (jarr != null) {
				int j = jarr.length();
				for (int i = 0; i < j; i++) {
					TypeMapSecListData item = TypeMapSecListData.parseListDate(jarr.getString(i));
					if (item != null)
						data.list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;

	}
}
