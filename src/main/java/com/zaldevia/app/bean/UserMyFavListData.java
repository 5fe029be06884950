/*
 * Builds one collected-shop entry from a JSON object. Every field is read with opt getters, so a
 * missing key gives "" for strings and 0 for ints instead of failing. Only text that is not a JSON
 * object makes the method return null, which the list parser then drops.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMyFavListData extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;

	public String ids;
	public String c_shoper_ids;
	public String c_shoper_name;
	public String c_shoper_add;
	public String c_shoper_service_area;
	public int c_collects;
	public String c_shoper_tel;
	public String c_shoper_service_time;
	public String c_shoper_imgs;
	public String c_Shopuser_ids;
	public float c_latitude;
	public float c_longitude;
	public String c_big_types_ids;
	public String c_sec_types_ids;
	public int c_starts;
	public int c_distatce;
	public String c_img_dir;
	
	
	public static UserMyFavListData parseListDate(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			UserMyFavListData data =new UserMyFavListData();
			data.ids = jo.optString("ids");
			data.c_shoper_ids = jo.optString("c_shoper_ids");
			data.c_shoper_name = jo.optString("c_shoper_name");
			data.c_shoper_add = jo.optString("c_shoper_add");
			data.c_shoper_service_area = jo.optString("c_shoper_service_area");
			data.c_collects = jo.optInt("c_collects");
			data.c_shoper_tel =  jo.optString("c_shoper_tel");
			data.c_shoper_service_time = jo.optString("c_shoper_service_time");
			data.c_shoper_imgs = jo.optString("c_shoper_imgs");
			// When the value holds several paths joined by ';', only the part before the first ';'
			// is kept, e.g. "a.jpg;b.jpg" becomes "a.jpg"; a leading ';' leaves an empty string,
			// and a value without ';' stays whole.
			if(!TextUtils.isEmpty(data.c_shoper_imgs) && data.c_shoper_imgs.contains(";"))
			{
				String[] array = data.c_shoper_imgs.split(";");
				int len = array.length;
				for(int i=0;i<len;i++)
				{
					if(i==0){
						data.c_shoper_imgs = array[i];
						break;
					}
				}
			}
			data.c_Shopuser_ids = jo.optString("c_Shopuser_ids");
			// optDouble returns NaN for a missing or non-numeric key, and the float cast keeps
			// that NaN, so coordinates must be checked before use.
			data.c_latitude = (float) jo.optDouble("c_latitude");
			data.c_longitude = (float) jo.optDouble("c_longitude");
			data.c_big_types_ids = jo.optString("c_big_types_ids");
			data.c_sec_types_ids = jo.optString("c_sec_types_ids");
			data.c_starts = jo.optInt("c_starts");
			data.c_distatce = jo.optInt("c_distatce");
			
			data.c_img_dir = jo.optString("c_img_dir");
			
			return data;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	


}
