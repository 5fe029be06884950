/*
 * Parses one page of the user's posted needs from JSON and merges further pages. parse reads the
 * MyNeedsList items and the MyNeedsCount total; addListBean appends items and recomputes
 * currentPage from the merged size; hasMore compares the loaded count with totalItems.
 */
package com.zaldevia.app.bean;

import com.zaldevia.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的需求返回列表
 */
public class UserMyNeedListBean extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String serverUrl = "http://service.api.example:8092/xtcms/getMyNeedsList";
	public static final String methodName = "getMyNeedsList";
	public static final int PAGE_SIZE =10;
	
	public int currentPage;
	public int page_size;
	public int totalItems;
	public int totalPages;

 	public ArrayList<NeedListData> list =new ArrayList<NeedListData>();
	
	public static UserMyNeedListBean parseUserMyNeedListBean(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			UserMyNeedListBean bean =new UserMyNeedListBean();
			JSONArray ja = jo.getJSONArray("MyNeedsList");
			int len =ja.length();
			for (int i = 0; i < len; i++) {
				NeedListData data = NeedListData.parseListData(ja.getString(i));
				if(data!=null) bean.list.add(data);
			}
			
			// getInt throws when MyNeedsCount is missing or not numeric, so the whole page then
			// parses to null.
			bean.totalItems = jo.getInt("MyNeedsCount");
			bean.currentPage=Utils.countCurrentPage(bean.list.size(), PAGE_SIZE)-1;
			
			return bean;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public void addListBean(UserMyNeedListBean bean)
	{
		this.list.addAll(bean.list);
		this.totalItems = bean.totalItems;
		this.currentPage=Utils.countCurrentPage(this.list.size(), PAGE_SIZE);
	}
	
	public boolean hasMore()
	{
		// Loading stops once the merged list reaches the server count, e.g. 20 of 25 items gives
		// true, 25 of 25 gives false.
		return list.size() < totalItems;
	}

}
