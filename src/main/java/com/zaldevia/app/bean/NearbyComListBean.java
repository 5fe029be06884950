/*
 * Turns a server JSON reply into a list of HomeBusListData items and keeps that list on disk
 * between runs. parse builds the bean from the "rows" array once the base code check passes. save
 * and getFromCache write and read the whole object at FILE_CACHE through ObjectCacheUtils.
 * setCurrentData then picks the listed item whose code matches an earlier selection.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyComListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl
			= "http://service.app.example:8092/xtcms/qtbInterface.do?service=getBottomTrade";

	public static final String methodName = "qtbInterface.do" + "?service="
			+ "getBottomTrade";

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app"
			+ "/typelist.drarenix";

	public int total;

	public ArrayList<HomeBusListData> list = new ArrayList<HomeBusListData>();

	/**
	 * 得到列表数据
	 * 
	 * @param json
	 * @return NearbyComListBean
	 */
	public static NearbyComListBean parse(final String json) {
		NearbyComListBean bean = null;
		// Null or empty input returns null. A JSON error anywhere, including a missing "total" or
		// "rows", also returns null rather than a half-filled bean.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jb = new JSONObject(json);
				bean = new NearbyComListBean();
				boolean isSuccess = bean.parseBaseCodeMsg(jb);
				// When the base code check fails, the bean is still returned, with total 0 and an
				// empty list.
				if (isSuccess) {
					bean.total = jb.getInt("total");
					JSONArray array = jb.getJSONArray("rows");
					int len = array.length();
					for (int i = 0; i < len; i++) {
						HomeBusListData data = HomeBusListData
								.parseListDate(array.getString(i));

						// Rows the item parser rejects are dropped, so list.size() can be smaller
						// than the length of "rows".
						if (data != null) {
							bean.list.add(data);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}

	/**
	 * 根据上次保存数据获取当前位置点
	 * 
	 * @param data
	 * @return
	 */
	public HomeBusListData setCurrentData(HomeBusListData data) {
		// Returns the first list entry whose non-empty code equals data.code. A null argument or
		// no match yields a new item built from the "首页" label and an empty string, not null.
		if (data != null) {
			int len = list.size();
			for (int i = 0; i < len; i++) {
				HomeBusListData data2 = list.get(i);
				if (!TextUtils.isEmpty(data2.code)) {
					if (data2.code.equals(data.code)) {
						return data2;
					}
				}
			}

		}

		return new HomeBusListData("首页", "");
	}

	/**
	 * 从缓存读取类型列表
	 * 
	 * @return
	 */
	public static NearbyComListBean getFromCache() {
		// The cast assumes FILE_CACHE holds an object that save wrote.
		return (NearbyComListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
	}

	/**
	 * 缓存类型列表
	 */
	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

}
