/*
 * Parses one page of comments on a feed post and merges later pages. parse checks the common code
 * and message first, then reads total and up to PAGE_SIZE rows; addListBean appends a page and
 * recomputes hasmore from the merged size against that page's total.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博评论列表
 */
public class WeiboCommentListBean extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getDynamicComment";
	public static final String methodName = "qtbInterface.do?service=getDynamicComment";
	public static final int PAGE_SIZE =10;
	
	
	public ArrayList<WeiboCommentListData> list =new ArrayList<WeiboCommentListData>();
	public boolean hasmore=false;
	public int total;
	
	public static WeiboCommentListBean parse(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			WeiboCommentListBean bean =new WeiboCommentListBean();
			if(!bean.parseBaseCodeMsg(jo)) return bean;
			
			bean.total = jo.getInt("total");
			// For the first page, more remain only when total exceeds PAGE_SIZE: total 10 gives
			// false, total 11 gives true.
			bean.hasmore = bean.total>PAGE_SIZE;
			
			JSONArray ja = jo.getJSONArray("rows");
			int len =ja.length();
			for (int i = 0; i < len && i<PAGE_SIZE; i++) {
				WeiboCommentListData data = WeiboCommentListData.parseListDate(ja.getString(i));
				if(data!=null) bean.list.add(data);
			}
			
			return bean;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public void addListBean(WeiboCommentListBean bean)
	{
		this.list.addAll(bean.list);
		// E.g. 20 comments loaded with total 25 keeps hasmore true; 25 loaded sets it false.
		this.hasmore = this.list.size() < bean.total;
	}
	
	public boolean hasMore()
	{
		return hasmore;
	}

}
