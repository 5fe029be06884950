/*
 * Turns a paged JSON response of service outlets into a bean that holds the total, a capped item
 * list and a more-pages flag, and caches that bean in a fixed file. parse builds the first page,
 * addListBean merges later pages and recomputes hasmore, and hasMore reports it. save and
 * getFromCache write and read the same FILE_CACHE path.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务网点列表数据
 */
public class ComServerInfoListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public static final int PAGE_SIZE = 10;

	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbCompanyInterface.do?service=getComServerList";

	public static final String methodName = "qtbCompanyInterface.do?service=getComServerList";

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/comserverinfolist.drarenix";

	public int total;
	public boolean hasmore = false;

	public ArrayList<ComServerInfoListData> list = new ArrayList<ComServerInfoListData>();

	/**
	 * Returns null for empty text or for any JSONException, such as a missing total or rows key.
	 * When parseBaseCodeMsg returns false it returns a bean with total 0, an empty list and
	 * hasmore false.
	 */
	public static ComServerInfoListBean parse(String json) {

		if (TextUtils.isEmpty(json)) {

			return null;
		} else {
			try {
				JSONObject data = new JSONObject(json);
				ComServerInfoListBean bean = new ComServerInfoListBean();
				if (bean.parseBaseCodeMsg(data)) {
					bean.total = data.getInt("total");
					// The first page's rule: more to load when total exceeds a page.
					bean.hasmore = bean.total > PAGE_SIZE;
					JSONArray listArray = data.getJSONArray("rows");
					int len = listArray.length();
					for (int i = 0; i < len; i++) {
						// Each array element is read back as JSON text and reparsed; rows the item
						// parser rejects are dropped, so the list may be shorter than rows.
						ComServerInfoListData infoData = ComServerInfoListData
								.parseListDate(listArray.getString(i));
						if (infoData != null) {
							bean.list.add(infoData);
						}
					}
					// Removes only the element at index PAGE_SIZE, so 11 parsed rows leave 10.
					if (bean.list.size() > PAGE_SIZE) {
						bean.list.remove(PAGE_SIZE);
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
	 * A null from the cache passes through the cast, while a stored object of another type would
	 * throw ClassCastException.
	 */
	public static ComServerInfoListBean getFromCache() {
		ComServerInfoListBean bean = (ComServerInfoListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return bean;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	public boolean hasMore() {
		return hasmore;
	}

	/**
	 * Appends the next page's items. More follow while fewer rows than its total are in.
	 */
	public void addListBean(ComServerInfoListBean bean) {
		list.addAll(bean.list);
		hasmore = list.size() < bean.total;
	}

}
