/*
 * Parses the opened-city list response: the JSON object's "total" count and each element of its
 * "rows" array, turned into CityListDate entries.
 */
package com.zaldevia.app.citychoose;

import android.text.TextUtils;

import com.zaldevia.app.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	public static final String serverUrl = "http://service.example:8092/xtcms/qtbInterface.do?service=getOpenedCity";
	public ArrayList<CityListDate> mList = new ArrayList<CityListDate>();
	public int total;
	
	/**
	 * Returns null for empty text or JSON that fails to parse; a row whose parseListData returns
	 * null is skipped rather than failing the whole list, so mList.size() can be less than total.
	 */
	public static CityListBean parse(String strJson){
		CityListBean bean = null;
		if(TextUtils.isEmpty(strJson)) return bean;
		
		try {
			JSONObject json = new JSONObject(strJson);
			bean = new CityListBean();
			bean.total = json.optInt("total");
			JSONArray arr = json.optJSONArray("rows");
			if(null != arr){
				final int l = arr.length();
				for(int i = 0 ; i < l; i++){
					CityListDate date = CityListDate.parseListData(arr.getString(i));
					if(null != date)  bean.mList.add(date);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
