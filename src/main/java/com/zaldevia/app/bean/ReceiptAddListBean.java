/*
 * Parses a list of receipt addresses from a required "total" count and a required "rows" array.
 * Each element of the array is parsed on its own with ReceiptAddData.parse.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptAddListBean extends BaseBean {

	public final static String methodName = "qtbPersonInterface.do?service=getReceiptPlace";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;
	
	public final static String SaveMethodName = "qtbPersonInterface.do?service=setReceiptPlace";
	public final static String saveServerUrl = "http://api.example:8092/cms/" + SaveMethodName;
	
	public ArrayList<ReceiptAddData> list = new ArrayList<ReceiptAddData>();

	public int total;

	public ReceiptAddListBean() {
		super();
	}

	/**
	 * A missing "total" or "rows" throws JSONException, so the whole result becomes null rather
	 * than partly filled. Rows that fail to parse are skipped, so list.size() can be smaller than
	 * total.
	 */
	public static ReceiptAddListBean parse(String resultData) {
		ReceiptAddListBean data = null;
		if (resultData == null) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			data = new ReceiptAddListBean();

			data.total = json.getInt("total");
			// 获取列表
			JSONArray array = json.getJSONArray("rows");
			int count = array.length();

			for (int i = 0; i < count; i++) {
				String ret = array.getString(i);
				ReceiptAddData dataRow = ReceiptAddData.parse(ret);
				if (dataRow != null) {
					data.list.add(dataRow);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
