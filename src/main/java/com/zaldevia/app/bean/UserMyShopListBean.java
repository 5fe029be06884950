/*
 * Parses one page of the user's own shops from JSON and merges later pages into a single list.
 * parse reads the MyShopersList items and the MyShoperCount total, addListBean appends items and
 * refreshes totalItems and currentPage, getImages returns each entry's LOGO_PATH in list order,
 * and hasMore compares loaded items with totalItems.
 */
package com.zaldevia.app.bean;

import com.zaldevia.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyShopListBean extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String serverUrl = "http://service.api.example:8092/xtcms/getMyShopersList";
	public static final String methodName = "getMyShopersList";
	public static final int PAGE_SIZE =10;
	
	public int currentPage;
	public int page_size;
	public int totalItems;
	public int totalPages;
	public ArrayList<ShopListData> list =new ArrayList<ShopListData>();
	
	public static UserMyShopListBean parseUserMyShopListBean(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			UserMyShopListBean bean =new UserMyShopListBean();
			JSONArray ja = jo.getJSONArray("MyShopersList");
			int len =ja.length();
			for (int i = 0; i < len; i++) {
				// Items that fail to parse come back null and are dropped, so list may be shorter
				// than the array.
				ShopListData data = ShopListData.parseListDate(ja.getString(i));
				if(data!=null) bean.list.add(data);
			}
			
			bean.totalItems = jo.getInt("MyShoperCount");
			bean.currentPage=Utils.countCurrentPage(bean.list.size(), PAGE_SIZE)-1;
			
			return bean;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public String[] getImages()
	{
		int len =list.size();
		String [] res =new String[len];
		for (int i = 0; i < len; i++) {
			res[i]=list.get(i).LOGO_PATH;
		}
		
		return res;
	}
	
	public void addListBean(UserMyShopListBean bean)
	{
		this.list.addAll(bean.list);
		this.totalItems = bean.totalItems;
		this.currentPage=Utils.countCurrentPage(this.list.size(), PAGE_SIZE);
	}
	
	public boolean hasMore()
	{
		// With totalItems 12 and pages of 10 and 2 loaded, 12 < 12 is false and loading stops.
		return list.size() < totalItems;
	}

}
