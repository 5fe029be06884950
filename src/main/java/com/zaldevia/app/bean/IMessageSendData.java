/*
 * Holds the reply to sending a chat message, keeping only its resultCode.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class IMessageSendData extends BaseBean {
	public static final String methodName = "chat.do?m=sendMsg";
	public static final String serverUrl = "http://service.example:8092/xtcms/chat.do?m=sendMsg";

	public String resultCode;

	public static IMessageSendData parse(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			IMessageSendData data = new IMessageSendData();
			// Kept as a string. An absent key gives an empty string, while malformed JSON makes
			// parse return null.
			data.resultCode = obj.optString("resultCode");

			return data;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
