/*
 * Represents one top-level type: its ids, name, image url, two counts and a selection flag. It
 * also holds the second-level types nested under it, and parseListDate builds this whole subtree
 * in one call.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public String ids;
	public String c_type_name;
	public String c_type_img_url;
	public int res_id;
	public int offerCount;
	public int needCount;
	/**
	 * parseListDate never sets this flag, so a freshly parsed entry is always unchecked until
	 * other code changes it.
	 */
	public boolean isCheck = false;
	public ArrayList<TypeSecondListData> listSecond = new ArrayList<TypeSecondListData>();

	public static TypeListData parseListDate(String result) {
		TypeListData data = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			data = new TypeListData();
			data.ids = json.optString("ids");
			data.c_type_name = json.optString("c_type_name");
			data.c_type_img_url = json.optString("c_type_img_url");
			data.offerCount = json.optInt("offerCount");
			data.needCount = json.optInt("needCount");
			// optJSONArray returns null when SecondTypesByBigTypesId is absent, which leaves
			// listSecond empty instead of failing. A child that fails to parse is skipped while
			// its siblings are kept.
			JSONArray jsonArraySecond = json.optJSONArray("SecondTypesByBigTypesId");
			if (jsonArraySecond != null) {
				int j = jsonArraySecond.length();
				for (int i = 0; i < j; i++) {
					TypeSecondListData item = TypeSecondListData.parseListDate(jsonArraySecond.getString(i));
					if (item != null)
						data.listSecond.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
