/*
 * Parses the brand-wall list reply and merges further pages. parse first checks the common code
 * and message through parseBaseCodeMsg and, when that fails, returns a bean with an empty list.
 * Otherwise it reads total and at most PAGE_SIZE rows, and hasmore records whether total exceeds
 * one page.
 */
package com.zaldevia.app.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联名企
 */
public class WallComListBean extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String serverUrl = "http://service.api.example:8092/xtcms/qtbInterface.do?service=getBrandWall";
	public static final int PAGE_SIZE =40;
	public int total;
	public boolean hasmore=false;
	public ArrayList<WallComListData> list =new ArrayList<WallComListData>();
	
	public static WallComListBean parse(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			WallComListBean bean =new WallComListBean();
			if(!bean.parseBaseCodeMsg(jo)) return bean;
			
			bean.total = jo.getInt("total");
			// With total 55 and PAGE_SIZE 40, hasmore is true; addListBean later takes the flag
			// straight from the merged page.
			bean.hasmore=bean.total>PAGE_SIZE;
			JSONArray ja = jo.getJSONArray("rows");
			int len =ja.length();
			for (int i = 0; i < len && i<PAGE_SIZE; i++) {
				WallComListData data = WallComListData.parseListDate(ja.getString(i));
				if(data!=null) bean.list.add(data);
			}
			
			return bean;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public void addListBean(WallComListBean bean)
	{
		this.list.addAll(bean.list);
		this.hasmore = bean.hasmore;
	}
	
	public boolean hasMore()
	{
		return hasmore;
	}
	

}
