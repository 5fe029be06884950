/*
 * Holds a paged order list. parse reads one page of "rows" with its "total" once the base code
 * check passes. addListBean appends later pages, and hasmore tracks whether rows remain for the
 * caller to request.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl
			= "http://service.app.example:8092/xtcms/"
			+ "qtbOrderInterface.do" + "?service=" + "loadOrders";

	public static final int PAGE_SIZE = 10;

	public ArrayList<OrderListData> list = new ArrayList<OrderListData>();

	public boolean hasmore = false;

	public int total;

	public static OrderListBean parse(final String json) {
		if (json == null) {
			return null;
		}
		OrderListBean bean = null;
		try {
			final JSONObject jb = new JSONObject(json);
			bean = new OrderListBean();


			boolean isSuccess = bean.parseBaseCodeMsg(jb);
			if (isSuccess) {
				// A missing "total" or "rows" throws, and the whole result is null. On a failed
				// code check the bean is returned empty with hasmore false.
				bean.total = jb.getInt("total");
				// Example: total 25 with PAGE_SIZE 10 gives true, and total 10 gives false,
				// treating the first page as holding up to PAGE_SIZE rows.
				bean.hasmore = bean.total > PAGE_SIZE;

				JSONArray array = jb.getJSONArray("rows");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					OrderListData data = OrderListData.parseListDate(array
							.getString(i));

					if (data != null) {
						bean.list.add(data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}

		return bean;
	}

	/**
	 * Appends a page; more follow while fewer rows than its total are in. A null bean is ignored.
	 */
	public void addListBean(OrderListBean bean) {
		if (bean != null) {
			list.addAll(bean.list);
			hasmore = list.size() < bean.total;
		}
	}

	public boolean hasmore() {
		return hasmore;
	}

}
