/*
 * Parses a region-level trade list response, matches a saved selection against its entries, and
 * persists the bean to its own fixed file. parse fills total and list. setCurrentData resolves a
 * selection by code. save and getFromCache write and read the serialized bean, both using the same
 * path.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRegionListBean extends BaseBean {
	private static final long serialVersionUID = 8328429990037945332L;

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/homeregionlist.drarenix";

	public static final String serverUrl = "http://service.example:8092/xtcms/qtbInterface.do?service=getHotTradeByCity";
	public static final String methodName = "qtbInterface.do?service=getHotTradeByCity";

	public int total;
	public ArrayList<HomeBusListData> list = new ArrayList<HomeBusListData>();

	public static HomeRegionListBean parse(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		try {
			JSONObject obj = new JSONObject(json);

			HomeRegionListBean bean = new HomeRegionListBean();
			// If the inherited check fails, the bean is returned with total 0 and an empty list.
			// If "total" or "rows" is absent, a JSONException turns the result into null.
			if (!bean.parseBaseCodeMsg(obj))
				return bean;
			bean.total = obj.getInt("total");

			JSONArray array = obj.getJSONArray("rows");
			int l = array.length();
			for (int i = 0; i < l; i++) {
				HomeBusListData data = HomeBusListData.parseListDate(array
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

	/**
	 * Scans entries in order and returns the first one whose non-empty code equals the argument's
	 * code. A null argument, or no match, gives a fresh entry with the fixed label and an empty
	 * code.
	 */
	public HomeBusListData setCurrentData(HomeBusListData currentData) {
		if(currentData!=null){
			int l = list.size();
			for (int i = 0; i < l; i++) {
				HomeBusListData dataBus = list.get(i);
				if(!TextUtils.isEmpty(dataBus.code)&&dataBus.code.equals(currentData.code)){
					return dataBus;
				}
			}
			HomeBusListData dataBus = new HomeBusListData("首页","");
			return dataBus;
		}else{
			HomeBusListData dataBus = new HomeBusListData("首页","");
			return dataBus;
		}

	}

	/**
	 * Casts whatever save stored at the shared path back to this class.
	 */
	public static HomeRegionListBean getFromCache() {
		HomeRegionListBean bean = (HomeRegionListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return bean;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}
}
