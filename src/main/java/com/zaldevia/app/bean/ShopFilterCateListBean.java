/*
 * Holds a two-level category tree, big types each with their own second types, parsed from the
 * "BigTypes" array of a response and saved to a fixed file. The categories carry isCheck flags,
 * which are set elsewhere, for example by ShopDetailBean.getMyTypeList reading this cache. The
 * getChecked methods walk the tree and write the checked entries out as strings of ids or names.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.LogUtil;
import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFilterCateListBean extends BaseBean {

	public final static String methodName = "getShoperSearchCondition";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	private static final long serialVersionUID = 8328429990037945332L;

	public ArrayList<TypeListData> list = new ArrayList<TypeListData>();

	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/shopfilterlist.drarenix";

	/**
	 * Null or empty input returns null, as does JSON lacking "ShoperSearchCondition" or its
	 * "BigTypes" array. The raw response is logged before parsing.
	 */
	public static ShopFilterCateListBean parseShopFilterCateListBean(String resultData) {

		ShopFilterCateListBean data = null;
		if (TextUtils.isEmpty(resultData)) {
			return data;
		}

		try {
			LogUtil.e(""+resultData);
			JSONObject json = new JSONObject(resultData);
			data = new ShopFilterCateListBean();

			json = json.getJSONObject("ShoperSearchCondition");
			JSONArray array = json.getJSONArray("BigTypes");
			int count = array.length();

			for (int i = 0; i < count; i++) {
				String ret = array.getString(i);

				TypeListData dataTemp = TypeListData.parseListDate(ret);
				if (dataTemp != null) {
					data.list.add(dataTemp);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Returns whatever ObjectCacheUtils reads from the file, so callers must handle null; save
	 * writes this whole object over that file.
	 */
	public static ShopFilterCateListBean getFromCache() {
		ShopFilterCateListBean data = (ShopFilterCateListBean) ObjectCacheUtils
				.readObject(FILE_CACHE);
		return data;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	
	/**
	 * Each checked big type adds its ids followed by ";". For example, checked ids 5 and 8 give
	 * "5;8;", and no checked type gives "".
	 */
	public String getCheckedBigTypesStr(){
		//53;
		StringBuilder builder = new StringBuilder();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			TypeListData data = list.get(i);
			if (data.isCheck) {
				builder.append(data.ids + ";");
			}
		}
		return builder.toString();
	}
	
	/**
	 * Walks the second types of every big type, whether that big type is checked or not; checked
	 * ids 7 and 9 give "7;9;".
	 */
	public String getCheckedSecondTypesStr(){
		//53;
		StringBuilder builder = new StringBuilder();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			TypeListData data = list.get(i);
			
			int secCount = data.listSecond.size();
			for (int j = 0; j < secCount; j++) {
				TypeSecondListData dataSecond = data.listSecond.get(j);
				if (dataSecond.isCheck) {
					builder.append(dataSecond.ids + ";");
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * Only checked big types appear, and each entry ends with ",". A type with checked second
	 * types writes "id-" followed by each second id and ";", and one without writes "id-". For
	 * example, type 5 with seconds 7 and 9 checked plus type 8 with none gives "5-7;9;,8-,".
	 */
	public String getCheckedTypesMapStr(){
		//		大类id-小类id1;小类id	,	大类id-小类id1;小类id,
		StringBuilder builder = new StringBuilder();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			TypeListData data = list.get(i);
			boolean isSecChecked = false;
			if (data.isCheck) {
				
				int secCount = data.listSecond.size();
				for (int j = 0; j < secCount; j++) {
					TypeSecondListData dataSecond = data.listSecond.get(j);
					
					if (dataSecond.isCheck) {
						if (!isSecChecked) {
							builder.append(data.ids+"-");
						}
						isSecChecked = true;
						builder.append(dataSecond.ids + ";");
					}
				}
				
				if (!isSecChecked) {
					builder.append(data.ids + "-,");
				}else{
					builder.append(",");
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * Follows the same walk as getCheckedTypesMapStr but uses names: the checked second names
	 * follow "name-", each ending in ",", and a big type with none gives just "name-". The newline
	 * before an entry depends on the type's index in list, not on whether text was already
	 * written. So type A at index 0 with seconds x and y checked, plus type B at index 2, gives
	 * "A-x,y,\nB-", while a first checked type at index 1 starts the text with a newline.
	 */
	public String getCheckedTypesMapStrForText(){
		StringBuilder builder = new StringBuilder();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			TypeListData data = list.get(i);
			boolean isSecChecked = false;
			if (data.isCheck) {
				builder.append(i==0 ? "" : "\n");
				
				int secCount = data.listSecond.size();
				for (int j = 0; j < secCount; j++) {
					TypeSecondListData dataSecond = data.listSecond.get(j);
					
					if (dataSecond.isCheck) {
						if (!isSecChecked) {
							builder.append(data.c_type_name+"-");
						}
						isSecChecked = true;
						builder.append(dataSecond.c_sec_type_name + ",");
					}
				}
				
				if (!isSecChecked) {
					builder.append(data.c_type_name + "-");
				}else{
					builder.append("");
				}
			}
		}
		return builder.toString();
	}
}
