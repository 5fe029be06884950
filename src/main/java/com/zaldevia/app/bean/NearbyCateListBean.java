/*
 * Parses a nearby-category response into NearbyCateListData entries, and exposes their image
 * addresses and the paging state. parse fills the list from the "data" array. addListBean merges
 * another page into it, and hasMore decides from the merged page counters whether to ask for more.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyCateListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public ArrayList<NearbyCateListData> list = new ArrayList<NearbyCateListData>();
	public static final String serverUrl = "http://service.example:8092/xtcms//content/get_index_banner";
	public static final String methodName = "/content/get_index_banner";
	public int totalPages;
	public int totalItems;
	public int currentPage;
	public int page_size;

	public final static int PAGE_SIZE = 12;

	public static NearbyCateListBean parseBannerListBean(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			NearbyCateListBean bean = new NearbyCateListBean();
			// A failed inherited check returns the bean with an empty list. A missing "data" array
			// makes the result null.
			if (!bean.parseBaseCodeMsg(obj))
				return bean;
			JSONArray array = obj.getJSONArray("data");
			int l = array.length();
			for (int i = 0; i < l; i++) {
				NearbyCateListData data = NearbyCateListData.parseListDate(array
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
	 * Returns each entry's image_url in list order, one slot per entry. An empty list gives an
	 * empty array.
	 */
	public String[] getImages() {
		int len = list.size();
		String[] imgs = new String[len];
		for (int i = 0; i < len; i++) {
			imgs[i] = list.get(i).image_url;
		}
		return imgs;
	}

	/**
	 * Appends the other bean's entries and replaces both page counters with its values.
	 */
	public void addListBean(NearbyCateListBean addD) {
		list.addAll(addD.list);
		currentPage = addD.currentPage;
		totalPages = addD.totalPages;
	}

	/**
	 * Pages are counted from zero. With totalPages 3, currentPage 1 gives true and currentPage 2
	 * gives false. totalPages 0 always gives false.
	 */
	public boolean hasMore() {
		if(totalPages!=0&&currentPage<(totalPages-1)){
			return true;
		}else{
			return false;
		}
	}

}
