/*
 * Builds one person entry from a JSON object's text: id, name, counters and sign string as plain
 * strings, the icon through the inherited parsePhoto, and two flags. getHuanUserName joins
 * LOGIN_NAME and ID into one user name.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友详细信息
 */
public class FriendsListData extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String ID;

	public String HEAD_ICON;

	public String NAME;

	public String DYNAMIC_NUM;

	public String care_num;

	public String FANS_NUM;

	public String SIGN_STR;

	public String EASA_MOB_USERNAME;

	public String LOGIN_NAME;

	public boolean isCare=false;

	public boolean ISFRIEND=false;

	public static FriendsListData parseListDate(String line) {

		if (line == null) {
			return null;
		} else {
			try {
				JSONObject data = new JSONObject(line);
				FriendsListData itemData = new FriendsListData();

				itemData.ID = data.optString("ID");
				itemData.HEAD_ICON = parsePhoto(data, "HEAD_ICON");
				itemData.NAME = data.optString("NAME");
				// The key is lower-case dynamic_num, although the field is DYNAMIC_NUM.
				itemData.DYNAMIC_NUM = data.optString("dynamic_num");
				itemData.FANS_NUM = data.optString("FANS_NUM");
				itemData.SIGN_STR = data.optString("SIGN_STR");
				itemData.care_num = data.optString("care_num");
				itemData.EASA_MOB_USERNAME = data
						.optString("EASA_MOB_USERNAME");
				itemData.LOGIN_NAME = data.optString("LOGIN_NAME");
				// Only the exact text "1" counts as true; a missing key gives "" and so false.
				itemData.isCare = data.optString("isCare").equals("1");
				itemData.ISFRIEND = data.optString("ISFRIEND").equals("1");
				return itemData;

			} catch (final JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	public String getHuanUserName() {
		// LOGIN_NAME "abc" and ID "12" give "abc_12". A field that was never set shows up as
		// "null" in its place.
		return LOGIN_NAME + "_" + ID;
	}

}
