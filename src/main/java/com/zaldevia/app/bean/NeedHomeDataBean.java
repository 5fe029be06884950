/*
 * Parses the need home page reply under "NeedPageData" into the big type list and the banner list.
 * Both are cut out as raw text, wrapped into one-key JSON objects and passed to TypeListBean and
 * BannerListBean, so those parsers see the shape they already read.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedHomeDataBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.app.example:8092/xtcms/"
			+ "getNeedPageData";

	public static final String methodName = "getNeedPageData";

	public ArrayList<TypeListData> list = new ArrayList<TypeListData>();

	public TypeListBean bigTypes;

	public BannerListBean mBannerListBean;

	public static NeedHomeDataBean parseNeedHomeDataBean(final String json) {
		NeedHomeDataBean result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jb = new JSONObject(json);
				result = new NeedHomeDataBean();

				JSONObject ojb = jb.getJSONObject("NeedPageData");

				// "BigTypes" is required: without it getString throws and the whole result is
				// null. A missing "NeedPageAds" is instead read by optString as an empty string.
				String bigTypesArr = ojb.getString("BigTypes");

				result.bigTypes = TypeListBean.parseTypeListBean("{\"BigTypes\":" + bigTypesArr + "}");

				ojb.optString("FirstPageAds");
				
				// banner parser expects the "FirstPageAds" key
				result.mBannerListBean = BannerListBean.parseBannerListBean("{\"FirstPageAds\":" + ojb.optString("NeedPageAds") + "}");

			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
}
