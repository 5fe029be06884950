/*
 * Parses province, city or district lists into a total and a list of HomeCityListData, and caches
 * the result in a fixed file. There is a URL for each of the three levels but only one parse, with
 * no branch per level. Each row fills whichever region fields its JSON carries, and the others
 * become empty strings.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取黄页省列表
 */
public class HomeCityListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrlAllProvince = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getAllProvince";

	public static final String serverUrlAllCitylist = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getAllCity";

	public static final String serverUrlAllDistrictlist = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getDistrictOfCity";

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/homecitylist.drarenix";

	public int total;

	public ArrayList<HomeCityListData> list = new ArrayList<HomeCityListData>();

	/**
	 * Returns null for empty text or for any JSONException, such as a missing total or rows key.
	 * When parseBaseCodeMsg returns false the bean has total 0 and no rows.
	 */
	public static HomeCityListBean parse(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				HomeCityListBean bean = new HomeCityListBean();

				if (bean.parseBaseCodeMsg(data)) {
					bean.total = data.getInt("total");
					JSONArray listArray = data.getJSONArray("rows");
					int len = listArray.length();
					for (int i = 0; i < len; i++) {
						HomeCityListData infoData = HomeCityListData
								.parseListDate(listArray.getString(i));
						if (infoData != null) {
							bean.list.add(infoData);
						}
					}
					return bean;
				}
				return bean;
			} catch (final JSONException e) {
				e.printStackTrace();

				return null;
			}
		}
	}

	/**
	 * A null from the cache passes through the cast as null.
	 */
	public static HomeCityListBean getFromCache() {
		HomeCityListBean bean = (HomeCityListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return bean;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

}
