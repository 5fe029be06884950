/*
 * Represents one push message built from a JSON object by parseListDate. Missing keys become ""
 * for the strings and 0 for c_push_type, so only text that is not valid JSON yields null. c_ids is
 * the field the message list beans compare when checking whether a message already exists.
 */
package com.zaldevia.app.bean;

import org.json.JSONObject;

public class PushMsgListData extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;

	public static final int TYPE_SHOP = 1;
	public static final int TYPE_NEED = 2;
	public static final int TYPE_WEB = 3;
	public String c_ids;
	public int c_push_type;// 推送消息种类
	public String contents;

	public static PushMsgListData parseListDate(String resultData) {

		PushMsgListData data = null;
		if (resultData == null) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			data = new PushMsgListData();

			data.c_ids = json.optString("c_ids");
			data.c_push_type = json.optInt("c_push_type");
			data.contents = json.optString("contents");

		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
