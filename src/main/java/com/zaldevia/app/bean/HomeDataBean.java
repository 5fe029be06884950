/*
 * Parses the home-screen response into a list of sections, handing each row whole to
 * HomeDataListBean.parse.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP首页数据获取
 */
public class HomeDataBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbInterface.do?service=indexData";

	public static final String methodName = "qtbInterface.do?service=indexData";

	public int total;

	public ArrayList<HomeDataListBean> list = new ArrayList<HomeDataListBean>();

	public static HomeDataBean parse(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				HomeDataBean bean = new HomeDataBean();

				// When parseBaseCodeMsg returns false the bean comes back with no sections rather
				// than null.
				if (bean.parseBaseCodeMsg(data)) {
					JSONArray listArray = data.getJSONArray("rows");
					int len = listArray.length();
					for (int i = 0; i < len; i++) {
						// A row that fails to parse is caught inside HomeDataListBean.parse and
						// returns null. That row is skipped while the other sections are kept.
						HomeDataListBean infoData = HomeDataListBean
								.parse(listArray.getString(i));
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

}
