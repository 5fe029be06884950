/*
 * Parses a chat-message response into a list of IMessageListData. It also holds endpoint names
 * both for receiving new messages and for fetching message history.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMessageListBean extends BaseBean {

	public static final String methodName = "chat.do?m=recieveMsg";
	public static final String serverUrl = "http://service.example:8092/xtcms/chat.do?m=recieveMsg";
	public static final String histroyMethodName = "chat.do?m=getChatRecord";
	public static final String historyServerUrl = "http://service.example:8092/xtcms/chat.do?m=getChatRecord";
	
	public int total;
	public ArrayList<IMessageListData> list = new ArrayList<IMessageListData>();

	public static IMessageListBean parse(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);

			// No code/message check is made here, so the reply must carry "total" and "rows" at
			// its top level; if either is missing, the whole parse returns null. Rows that fail to
			// parse are dropped, so the list size can differ from total.
			IMessageListBean bean = new IMessageListBean();
			bean.total = obj.getInt("total");

			JSONArray array = obj.getJSONArray("rows");
			int l = array.length();
			for (int i = 0; i < l; i++) {
				IMessageListData data = IMessageListData.parse(array
						.getString(i));
				if (data != null) {
					bean.list.add(data);
				}
			}

			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
