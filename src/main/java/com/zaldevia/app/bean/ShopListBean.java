/*
 * Parses one page of shop search results and merges later pages into it. parse keeps at most
 * PAGE_SIZE rows from "rows" and records "total". addListBean appends a later page and works out
 * hasmore again from the combined size, and getImages lists each shop's LOGO_PATH in list order.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public final static String methodName = "qtbInterface.do?service=nearSearchCom";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	public final static String serverUrlSearch = "http://api.example:8092/cms/"
			+ "qtbInterface.do?service=keywordSearchCom";
	public int total;
	public boolean hasmore;

	public final static int PAGE_SIZE = 10;
	
	public final static String[] DISTANCES = {"1000","2000","3000","5000","10000","100000"};

	public ArrayList<ShopListData> list = new ArrayList<ShopListData>();

	public ShopListBean() {
		super();
		hasmore = false;
	}

	/**
	 * When parseBaseCodeMsg returns false, the bean comes back with no rows, total 0 and hasmore
	 * false. A missing "total" or "rows" makes the whole result null.
	 */
	public static ShopListBean parse(String resultData) {
		ShopListBean data = null;
		if (resultData == null) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			data = new ShopListBean();

			if (data.parseBaseCodeMsg(json)) {
				data.total = json.getInt("total");
				// The first page's rule: total 10 gives false and total 11 gives true. Later pages
				// are decided in addListBean.
				data.hasmore = data.total > PAGE_SIZE ? true : false;

				JSONArray array = json.getJSONArray("rows");
				int count = array.length();

				// Rows past PAGE_SIZE are dropped, so a response with 12 rows keeps only the first
				// 10.
				for (int i = 0; i < count && i<PAGE_SIZE; i++) {
					String ret = array.getString(i);
					ShopListData dataRow = ShopListData.parseListDate(ret);
					if (dataRow != null) {
						data.list.add(dataRow);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	public String[] getImages() {
		int size = list.size();
		String[] images = new String[size];
		for (int i = 0; i < size; i++) {
			images[i] = list.get(i).LOGO_PATH;
		}
		return images;
	}

	/**
	 * Appends the next page. More can be loaded while fewer rows than the newest page's total are
	 * in.
	 */
	public void addListBean(ShopListBean bean) {
		list.addAll(bean.list);
		// For example, 10 rows already loaded plus a page of 10 with total 25 gives 20 < 25, so
		// true; a further page of 5 makes 25, so false. This bean's own total is left unchanged.
		hasmore = list.size() < bean.total;
	}
	
	public boolean hasMore() {
		return hasmore;
	}
}
