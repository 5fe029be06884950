/*
 * Splits the "ShoperSearchCondition" object of a response into typed sub-beans. Each part is
 * wrapped back into a one-key JSON object and handed to that part's own parser. Null or empty
 * input returns null, as does JSON without that object or without "BigTypes".
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopConditionBean extends BaseBean {

	public final static String methodName = "getShoperSearchCondition";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	private static final long serialVersionUID = 8328429990037945332L;

	public ArrayList<TypeListData> list = new ArrayList<TypeListData>();

	public TypeListBean bigTypes;
	public DistanceListBean distanceListBean;
	public CollectionListBean collectListBean;
	public StarsListBean starListBean;
    
	public static ShopConditionBean parseShopConditionBean(String resultData) {

		ShopConditionBean data = null;
		if (TextUtils.isEmpty(resultData)) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			data = new ShopConditionBean();
			
			json = json.getJSONObject("ShoperSearchCondition");
			// For example a BigTypes value [...] is passed on as the text {"BigTypes":[...]}.
			// BigTypes is read with getString and so is required, while the other two parts use
			// optString and do not throw when absent.
			data.bigTypes = TypeListBean.parseTypeListBean("{\"BigTypes\":"+json.getString("BigTypes")+"}");
			data.distanceListBean = DistanceListBean.parseDistanceListBean("{\"DistanceList\":"+json.optString("DistanceList")+"}");
			data.collectListBean = CollectionListBean.parseCollectionListBean("{\"CollectionsList\":"+json.optString("CollectionsList")+"}");
			

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

}
