/*
 * Parses the trade-category list for the home screen, caches it in a fixed file, and offers two
 * lookups over the parsed list. setCurrentData maps a chosen item back to the list entry with the
 * same code. getListBeanBySearchKey builds a new bean holding only the entries whose name contains
 * a key.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取经营业务列表
 */
public class HomeBusListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getHotTradeByCity";

	public static final String methodName = "qtbInterface.do?service=getHotTradeByCity";

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/homebuslist.drarenix";

	public int total;

	public ArrayList<HomeBusListData> list = new ArrayList<HomeBusListData>();

	/**
	 * Returns null for empty text or for any JSONException. When parseBaseCodeMsg returns false
	 * the bean comes back with total 0 and no items.
	 */
	public static HomeBusListBean parse(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				HomeBusListBean bean = new HomeBusListBean();

				if (bean.parseBaseCodeMsg(data)) {
					bean.total = data.getInt("total");
					JSONArray listArray = data.getJSONArray("rows");
					int len = listArray.length();
					for (int i = 0; i < len; i++) {
						HomeBusListData infoData = HomeBusListData.parseListDate(listArray.getString(i));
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
	 * Returns the first list entry whose non-empty code equals currentData's code. With no match
	 * or a null argument it returns a fresh entry named "首页" with an empty code. The list itself
	 * is never changed.
	 */
	public HomeBusListData setCurrentData(HomeBusListData currentData){
		if(currentData!=null){
			int len = list.size();
			for (int i = 0; i < len; i++) {
				HomeBusListData bean=list.get(i);
				// Checking the entry's own code first stops an empty code from matching the empty
				// code of a fallback entry.
				if(!TextUtils.isEmpty(bean.code)&&bean.code.equals(currentData.code)){
					return bean;
				}
			}
			return new HomeBusListData("首页", "");
		}
		return new HomeBusListData("首页", "");
	}

	//首页分类信息
	public static HomeBusListBean getFromCache() {
		HomeBusListBean bean = (HomeBusListBean) ObjectCacheUtils.readObject(FILE_CACHE);
		return bean;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	/**
	 * The result shares references to the matching items and has total 0. An empty searchKey
	 * matches every item, because each string contains "".
	 */
	public HomeBusListBean getListBeanBySearchKey(String searchKey){
		HomeBusListBean bean=new HomeBusListBean();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			HomeBusListData data=list.get(i);
			if(data.name.contains(searchKey)){
				bean.list.add(data);
			}
		}
		return bean;
	}
}
