/*
 * Holds the total unread chat-message count taken from the server's reply.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class IMessageUnreadMsgData extends BaseBean {
	public static final String methodName = "chat.do?m=getTotolUnReadNum";
	public static final String serverUrl = "http://service.example:8092/xtcms/chat.do?m=getTotolUnReadNum";

	public String value;

	public static IMessageUnreadMsgData parse(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			IMessageUnreadMsgData data = new IMessageUnreadMsgData();
			// Stored as text rather than a number, so callers must convert it. An absent key gives
			// an empty string.
			data.value = obj.optString("value");

			return data;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
