/*
 * Holds one trade category, reading name, code, parent code and sort index from the
 * TRADE_-prefixed JSON keys. It also lets callers build a bare entry from a name and a code.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类信息
 */
public class HomeBusListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	
	public String name;
	
	public String code;
	
	public String pcode;
	
	public String sortindex;
	

	/**
	 * Returns null for null input or for text that is not a JSON object; missing keys become empty
	 * strings.
	 */
	public static HomeBusListData parseListDate(String line) {

		if (line == null) {
			return null;
		} else {
			try {
				JSONObject data = new JSONObject(line);
				HomeBusListData itemData = new HomeBusListData();
				itemData.name=data.optString("TRADE_NAME");
				itemData.code=data.optString("TRADE_CODE");
				itemData.pcode=data.optString("P_TRADE_CODE");
				itemData.sortindex=data.optString("SORT_INDEX");
				return itemData;

			} catch (final JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	/**
	 * The two-argument constructor would otherwise remove the default one, and parseListDate needs
	 * it to create an empty instance.
	 */
	public HomeBusListData(){
		
	}
	
	public HomeBusListData(String name,String code){
		this.name=name;
		this.code=code;
	}


}
