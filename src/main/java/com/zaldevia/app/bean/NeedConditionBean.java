/*
 * Builds the search-filter options for needs from one server reply. Each sub-list under
 * "NeedsSearchCondition" is cut out as raw text, wrapped back into a one-key JSON object and
 * handed to the matching bean parser, so those parsers see the same shape as a standalone reply.
 * The supply-and-demand labels are read here directly.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedConditionBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.app.example:8092/xtcms/"
			+ "getNeedsSearchCondition";

	public static final String methodName = "getNeedsSearchCondition";

	public ArrayList<TypeListData> list = new ArrayList<TypeListData>();

	public TypeListBean bigTypes;
	public DistanceListBean distanceListBean;
	public TimesListBean timeListBean;
	public ArrayList<String> listOfferAndNeed = new ArrayList<String>();

	public static NeedConditionBean parseNeedConditionBean(final String json) {
		NeedConditionBean result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jb = new JSONObject(json);
				result = new NeedConditionBean();

				JSONObject ojb = jb.getJSONObject("NeedsSearchCondition");

				// getString makes "BigTypes" required: if it is absent, the whole result becomes
				// null. DistanceList, TimesList and SupplyAndDemand are read as optional.
				String bigTypesArr = ojb.getString("BigTypes");
				result.bigTypes = TypeListBean.parseTypeListBean("{\"BigTypes\":" + bigTypesArr + "}");

				String distanceListArr = ojb.optString("DistanceList");
				result.distanceListBean = DistanceListBean.parseDistanceListBean("{\"DistanceList\":" + distanceListArr + "}");

				String timesListArr = ojb.optString("TimesList");
				result.timeListBean = TimesListBean.parseTimesListBean("{\"TimesList\":" + timesListArr + "}");


				JSONArray listOfferAndNeedArr = ojb.optJSONArray("SupplyAndDemand");
				int listOfferAndNeedLen = 0;
				// optJSONArray gives null when "SupplyAndDemand" is missing or not an array, so
				// the length stays 0 and the loop is skipped.
				if (listOfferAndNeedArr !=null){
					listOfferAndNeedLen = listOfferAndNeedArr.length();

				}
							
				for (int i = 0; i < listOfferAndNeedLen; i++) {
					// Each entry must be an object; a non-object entry throws, and the whole
					// result becomes null. A missing "tname" adds an empty string.
					JSONObject ojb2 = listOfferAndNeedArr.getJSONObject(i);
					String tname = ojb2.optString("tname");
					result.listOfferAndNeed.add(tname);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
}
