/*
 * Holds one province, city or district record in thirteen string fields, each filled by
 * parseListDate from the JSON key of the same name. The fields start as null, but parseListDate
 * sets every one, so a parsed record holds an empty string, not null, for each absent key.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区信息
 */
public class HomeCityListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public HomeCityListData(){
		
	}
	
	/**
	 * This constructor leaves every field null; parseListDate uses the no-argument one.
	 */
	public HomeCityListData(String name, String code) {

	}

	public String cityId=null;
	
	public String provinceId=null;//": "440000",
	
	public String cityPath=null;//": "unknown",
	
	public String cityName=null;//": "广州市",
	
	public String shortName=null;//": "GZS",
	
	public String spell=null;//": "Guangzhou",
	
	public String areaId=null;//": null,
	
	public String provinceName=null;//": "广东",

	public String districtId=null;//": null,
	
	public String districtName=null;//": "baiyun district",
	
	public String postCode=null;//": "510000",
	
	public String districtPath=null;//": "unknown",
	
	public String districtType=null;//": "C02"
	
	/**
	 * Returns null only for null input or for text that is not a JSON object. optString never
	 * throws for a missing key, so any object, even {}, yields a record.
	 */
	public static HomeCityListData parseListDate(String line) {

		if (line == null) {
			return null;
		} else {
			try {
				JSONObject data = new JSONObject(line);
				HomeCityListData itemData = new HomeCityListData();

				itemData.cityId=data.optString("cityId");
				itemData.provinceId=data.optString("provinceId");
				itemData.cityPath=data.optString("cityPath");
				itemData.cityName=data.optString("cityName");
				itemData.shortName=data.optString("shortName");
				itemData.spell=data.optString("spell");
				itemData.areaId=data.optString("areaId");
				itemData.provinceName=data.optString("provinceName");
				itemData.districtId=data.optString("districtId");
				itemData.districtName=data.optString("districtName");
				itemData.postCode=data.optString("postCode");
				itemData.districtPath=data.optString("districtPath");
				itemData.districtType=data.optString("districtType");
				
				
				
				return itemData;

			} catch (final JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

}
