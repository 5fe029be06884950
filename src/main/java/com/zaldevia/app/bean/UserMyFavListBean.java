/*
 * Parses the user's collected-shop list from JSON and merges later pages into one bean. getImages
 * gives one image path per entry in list order, and hasMore reads currentPage and totalPages.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyFavListBean extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String serverUrl = "http://service.api.example:8092/xtcms/getMyCollectionsList";
	public static final String methodName = "getMyCollectionsList";
	public static final int PAGE_SIZE =10;
	
	public int currentPage;
	public int page_size;
	public int totalItems;
	public int totalPages;
	public ArrayList<UserMyFavListData> list =new ArrayList<UserMyFavListData>();
	
	public static UserMyFavListBean parseUserMyFavListBean(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			UserMyFavListBean bean =new UserMyFavListBean();
			JSONArray ja = jo.getJSONArray("MyCollectionsList");
			int len =ja.length();
			for (int i = 0; i < len; i++) {
				// A malformed item yields null and is skipped, so one bad element does not drop
				// the whole page.
				UserMyFavListData data = UserMyFavListData.parseListDate(ja.getString(i));
				if(data!=null) bean.list.add(data);
			}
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
			res[i]=list.get(i).c_shoper_imgs;
		}
		
		return res;
	}
	
	public void addListBean(UserMyFavListBean bean)
	{
		// Items from the later page are appended after the existing ones, while its paging
		// counters replace this bean's.
		this.list.addAll(bean.list);
		this.currentPage = bean.currentPage;
		this.totalPages = bean.totalPages;
	}
	
	public boolean hasMore()
	{
		// currentPage counts from zero: with totalPages 3, currentPage 1 gives true and 2 gives
		// false; totalPages 0 gives false.
		return totalPages!=0 && currentPage < totalPages-1; 
	}

}
