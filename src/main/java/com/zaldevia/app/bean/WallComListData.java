/*
 * Builds one brand-wall entry from a JSON object: company name and code use optString, giving ""
 * when missing, while the title image goes through parsePhoto. Text that is not a JSON object
 * yields null.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WallComListData extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final int TYPE_SCENE =1;
	public static final int TYPE_HOTEL =2;
	public static final int TYPE_GIFT =3;
	public static final int TYPE_NEWS =4;
	
	public String COMPANY;
	public String TITLE_IMG_PATH;
	public String COMPANY_CODE;
	
	public static WallComListData parseListDate(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			WallComListData data =new WallComListData();
			data.COMPANY =jo.optString("COMPANY");
			data.TITLE_IMG_PATH =parsePhoto(jo, "TITLE_IMG_PATH");
			data.COMPANY_CODE=jo.optString("COMPANY_CODE");
			return data;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
}
