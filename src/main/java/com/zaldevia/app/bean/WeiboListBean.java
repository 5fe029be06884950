/*
 * Parses one page of the feed of company and person posts and merges later pages. parse checks the
 * common code and message, then reads total and the page's rows; hasmore starts as total greater
 * than PAGE_SIZE, and addListBean recomputes it from the merged size against the new page's total.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博-企业、名仕动态
 */
public class WeiboListBean extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String serverUrlFavlist = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getPersonCollectDynamic";
	public static final String serverUrlCom = "http://service.api.example:8092/xtcms/qtbCompanyInterface.do?service=getCompanyDynamic";
	public static final String serverUrlPerson = "http://service.api.example:8092/xtcms/qtbPersonInterface.do?service=getPersonDynamic";
	
	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbInterface.do?service=globalDynamic";
	public static final String methodName = "qtbInterface.do?service=globalDynamic";
	public static final int PAGE_SIZE =10;
	public ArrayList<WeiboListData> list =new ArrayList<WeiboListData>();
	public boolean hasmore=false;
	public int total;
	
	public static WeiboListBean parse(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			WeiboListBean bean =new WeiboListBean();
			if(!bean.parseBaseCodeMsg(jo)) return bean;
			
			// getInt throws when total is missing, so a success code without total gives null
			// rather than an empty bean.
			bean.total = jo.getInt("total");
			bean.hasmore = bean.total>PAGE_SIZE;
			
			JSONArray ja = jo.getJSONArray("rows");
			int len =ja.length();
			// Unlike the comment and brand-wall lists, this loop keeps every row, even beyond
			// PAGE_SIZE.
			for (int i = 0; i < len; i++) {
				WeiboListData data = WeiboListData.parseListDate(ja.getString(i));
				if(data!=null) bean.list.add(data);
			}
			
			return bean;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public void addListBean(WeiboListBean bean)
	{
		this.list.addAll(bean.list);
		this.hasmore = this.list.size() < bean.total;
	}
	
	public boolean hasMore()
	{
		return hasmore;
	}

}
