/*
 * Holds one city record, built from a server JSON row by parseListData or from a name and area id,
 * and keeps a single city object in a file cache through save and getFromCache.
 */
package com.zaldevia.app.citychoose;

import android.text.TextUtils;

import com.zaldevia.app.bean.BaseBean;
import com.zaldevia.app.utils.Utils;
import com.my.utils.ObjectCacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListDate extends BaseBean{
	private static final long serialVersionUID = 1L;
	public String cityname, areaid, id, cityid, city_path, city_upid, pinyin, pinyinFirst, index_abc;
	public String post_code;
	public boolean ishot, isopen;
	public float c_longitude, c_latitude;

	public static String INIT_CITY_NAME = "厦门";
	public static String INIT_AREAID = "0592";
	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/citydata.drarenix";
	
	/**
	 * Required keys are read with getString, so any missing one throws and the method returns
	 * null; ID and ISHOT are read with opt calls, defaulting to an empty string and false.
	 */
	public static CityListDate parseListData(String json){
		CityListDate mItem = null;
		if(TextUtils.isEmpty(json)) return mItem;
		
		try {
			JSONObject item = new JSONObject(json);
			mItem = new CityListDate();
			mItem.id = item.optString("ID");
			mItem.cityid = item.getString("CITYID");
			mItem.cityname = item.getString("CITYNAME");
			mItem.city_path = item.getString("CITY_PATH");
			mItem.city_upid = item.getString("CITY_UPID");
			mItem.areaid = item.getString("AREAID");
			mItem.pinyin = item.getString("SHORTNAME");
			if(!TextUtils.isEmpty(mItem.pinyin)) mItem.index_abc = mItem.pinyin.substring(0, 1);
			mItem.ishot = item.optBoolean("ISHOT");
			
			// index_abc and pinyinFirst keep the first character of SHORTNAME, while pinyin is
			// then overwritten with the conversion of cityname; for example SHORTNAME "xm" gives
			// index_abc "x".
			mItem.pinyinFirst = mItem.index_abc;
			mItem.pinyin = Utils.HanyuToPinyin(mItem.cityname);
			
		} catch (JSONException e) {
			e.printStackTrace();
			mItem = null;
			
		}catch (NullPointerException e) {
			e.printStackTrace();
			mItem = null;
		}
		
		return mItem;
	}
	
	public CityListDate () {}
	
	/**
	 * The area id is also used as the id.
	 */
	public CityListDate(String name,String areaId) {
		super();
		this.cityname = name;
		this.areaid = areaId;
		id = areaId;
	}
	
	public static CityListDate getFromCache(){
		return (CityListDate) ObjectCacheUtils.readObject(FILE_CACHE);
	}
	
	public void save(){
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}
}
