/*
 * Parses one page of a channel list and merges later pages into it, tracking whether more items
 * remain.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public ArrayList<MoreListData> list = new ArrayList<MoreListData>();

	public boolean hasmore = false;

	public static final String serverUrlExplor = "http://service.example:8092/xtcms/qtbInterface.do?service=getChannelList";

	public static final String TYPE_MORE = "10003";
	public static final String TYPE_EXPLORE = "10002";
	
	public static final int  PAGE_SIZE = 10;


	public static MoreListBean parse(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);

			MoreListBean bean = new MoreListBean();
			if(!bean.parseBaseCodeMsg(obj)){
				return bean;
			}
			int totalItems = obj.getInt("total");
			// True when the reported total is greater than one page. For example, a total of 25
			// gives true, and a total of exactly 10 gives false.
			bean.hasmore = totalItems>PAGE_SIZE;

			JSONArray array = obj.getJSONArray("rows");
			int l = array.length();
			// At most PAGE_SIZE rows are kept even if the reply holds more, and rows that fail to
			// parse are skipped.
			for (int i = 0; i < l && i<PAGE_SIZE; i++) {
				MoreListData data = MoreListData.parseListDate(array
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
	 * Appends the other page's items and takes its more-flag, so the flag always reflects the page
	 * added most recently.
	 */
	public void addListBean(MoreListBean mListBean) {
		list.addAll(mListBean.list);
		hasmore = mListBean.hasmore;
	}

	public boolean hasMore() {
		return hasmore;
	}


}
