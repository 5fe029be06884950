/*
 * One chat message, holding sender and receiver ids and names, the text and the creation time, all
 * as strings.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class IMessageListData extends BaseBean {

	public String fromId;
	public String fromName;
	public String toId;
	public String toName;
	public String content;
	public String createTime;

	/**
	 * Returns null for null or malformed input. Every absent key becomes an empty string, and the
	 * time is neither checked nor converted.
	 */
	public static IMessageListData parse(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			IMessageListData listdata = new IMessageListData();
			listdata.fromId = obj.optString("fromId");
			listdata.fromName = obj.optString("fromName");
			listdata.toId = obj.optString("toId");
			listdata.toName = obj.optString("toName");
			listdata.content = obj.optString("content");
			listdata.createTime = obj.optString("createTime");
			return listdata;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
