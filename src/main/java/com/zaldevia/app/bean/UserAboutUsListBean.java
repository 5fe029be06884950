/*
 * Parses the SoftInfoItems reply into UserAboutListData items and exposes their names as a plain
 * string array.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAboutUsListBean extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;
	public static final String methodName = "getSoftInfoItems";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;
	public ArrayList<UserAboutListData> list = new ArrayList<UserAboutListData>();

	public static UserAboutUsListBean parseUserAboutUsListBean(String result) {
		UserAboutUsListBean listBean = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			listBean = new UserAboutUsListBean();
			JSONArray jarr = json.getJSONArray("SoftInfoItems");
			int j = jarr.length();
			for (int i = 0; i < j; i++) {
				UserAboutListData item = UserAboutListData.parseListDate(jarr.getString(i));
				if (item != null)
					listBean.list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return listBean;
	}

	/**
	 * Returns names in list order, one slot per kept item. Because failed items were skipped, slot
	 * i matches list.get(i), not the i-th element of the reply. An empty list gives an empty
	 * array.
	 */
	public String[] getStrItems() {
		String[] strings = new String[list.size()];
		int j = list.size();
		for (int i = 0; i < j; i++) {
			strings[i] = list.get(i).i_name;
		}
		return strings;
	}
}
