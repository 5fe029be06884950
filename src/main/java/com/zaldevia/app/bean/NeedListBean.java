/*
 * Holds a page-by-page list of needs. parseNeedListBean reads one page from "NeedList" together
 * with its "AllCount" total. addListBean appends a later page onto an earlier bean, and hasMore
 * compares the rows held against that total to decide whether another page is worth asking for.
 */
package com.zaldevia.app.bean;

import com.zaldevia.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrlMyNeed = "http://service.app.example:8092/xtcms/"
			+ "getMyNeedsList";

	public static final String serverUrl = "http://service.app.example:8092/xtcms/"
			+ "getAllNeedList";

    public static final String serverUrlCondition = "http://service.app.example:8092/xtcms/"
            + "getNeedsListByCondition";

	public static final String methodName = "getAllNeedList";

	public static final int PAGE_SIZE = 10;

	public ArrayList<NeedListData> list = new ArrayList<NeedListData>();
	
	public int page_size;
	
	public int totalItems;

	public int currentPage;

	public int totalPages;

	public static NeedListBean parseNeedListBean(final String json) {
		NeedListBean result = null;
		if (json == null) {
			return result;
		}

		try {
			JSONObject jb = new JSONObject(json);

			result = new NeedListBean();

			JSONArray array = jb.getJSONArray("NeedList");
			int len = array.length();
			// Rows that NeedListData rejects are left out, so the list can be shorter than the
			// array.
			for (int i = 0; i < len; i++) {
				NeedListData data = NeedListData.parseListData(array
						.getString(i));
				if (data != null) {
					result.list.add(data);
				}
			}

			// "AllCount" is required; if it is missing, the whole parse returns null.
			result.totalItems = jb.getInt("AllCount");
            result.currentPage = Utils.countCurrentPage(result.list.size(), PAGE_SIZE) -1;

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;

	}

	/**
	 * Takes the newer page's total and recomputes currentPage from the combined row count. bean
	 * must not be null.
	 */
	public void addListBean(NeedListBean bean) {
		list.addAll(bean.list);
		totalItems = bean.totalItems;
		currentPage = Utils.countCurrentPage(list.size(), PAGE_SIZE);
	}

	/**
	 * Example: 10 rows held with AllCount 25 gives true, and at 25 rows it turns false. With
	 * totalItems 0 it is false.
	 */
	public boolean hasMore() {
		return (list.size() < totalItems) ? true : false;
	}
}
