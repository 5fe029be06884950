/*
 * Parses the "OneShoperInfo" object of a response into flat fields, an image list and a list of
 * type mappings. getMyTypeList then matches those mappings against the category list cached by
 * ShopFilterCateListBean and sets flags on the categories whose ids appear in them. Null input,
 * invalid JSON, or a missing "OneShoperInfo" object or "c_type_map" array all return null; the
 * other keys are optional.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public final static String methodName = "getOneShoperInfo";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	// OneShoperInfo
	public String ids;
	public String c_shoper_name;
	public String c_shoper_service_area;
	public String c_shoper_add;
	public int c_collects;
	public String c_shoper_tel;
	public String c_shoper_service_time;
	public String c_shoper_imgs;
	public String c_shopuser_ids;
	public float c_latitude;
	public float c_longitude;
	public String c_big_types_ids;
	public String c_sec_types_ids;
	public int c_starts;
	/**
	 * -1 is the value used when no distance is given, and parse keeps it when "c_distatce" is
	 * absent or empty.
	 */
	public int c_distatce = -1;
	public String c_shoper_notes;

	public String c_img_dir;
	public ArrayList<String> listImgs = new ArrayList<String>();

	public ArrayList<TypeMapBigListData> listTypeMap = new ArrayList<TypeMapBigListData>();

	public static ShopDetailBean parseShopDetailBean(String resultData) {
		ShopDetailBean data = null;
		if (resultData == null) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			data = new ShopDetailBean();

			json = json.getJSONObject("OneShoperInfo");
			data.ids = json.optString("ids");
			data.c_shoper_name = json.optString("c_shoper_name");
			data.c_shoper_add = json.optString("c_shoper_add");
			data.c_shoper_service_area = json
					.optString("c_shoper_service_area");
			data.c_collects = json.optInt("c_collects");
			data.c_shoper_tel = json.optString("c_shoper_tel");
			data.c_shoper_service_time = json
					.optString("c_shoper_service_time");
			data.c_shoper_imgs = json.optString("c_shoper_imgs");
			if (!TextUtils.isEmpty(data.c_shoper_imgs)) {
				// A ";"-separated list is split, and c_shoper_imgs keeps only the first image. For
				// example, "a.jpg;b.jpg" gives listImgs [a.jpg, b.jpg] and c_shoper_imgs "a.jpg".
				// split drops trailing empty parts, so "a.jpg;" gives [a.jpg] and ";" gives none.
				if (data.c_shoper_imgs.contains(";")) {
					String[] _imgs = data.c_shoper_imgs.split(";");
					for (String _img : _imgs) {
						data.listImgs.add(_img);
					}
					data.c_shoper_imgs = data.listImgs.isEmpty() ? "" : data.listImgs.get(0);
				} else {
					data.listImgs.add(data.c_shoper_imgs);
				}
			}
			data.c_shopuser_ids = json.optString("c_shopuser_ids");
			// optDouble gives NaN for a missing or non-numeric key, and the float cast keeps NaN.
			data.c_latitude = (float) json.optDouble("c_latitude");
			data.c_longitude = (float) json.optDouble("c_longitude");
			data.c_big_types_ids = json.optString("c_big_types_ids");
			data.c_sec_types_ids = json.optString("c_sec_types_ids");
			data.c_starts = json.optInt("c_starts");
			

			// The text is checked first because optInt would turn a missing key into 0. For
			// example "350" gives 350, an absent key or "" gives -1, and a non-numeric string such
			// as "abc" gives 0.
			String distance = json.optString("c_distatce");
			if (TextUtils.isEmpty(distance)) {
				data.c_distatce = -1;
			} else {
				data.c_distatce = json.optInt("c_distatce");
			}
			
			data.c_img_dir = json.optString("c_img_dir");
			data.c_shoper_notes = json.optString("c_shoper_notes");
			
			// getJSONArray throws when "c_type_map" is missing, which throws away the whole parsed
			// shop.
			JSONArray array = json
					.getJSONArray("c_type_map");
			if (array != null) {
				int count = array.length();

				for (int i = 0; i < count; i++) {
					String ret = array.getString(i);

					TypeMapBigListData dataTemp = TypeMapBigListData
							.parseListData(ret);
					if (dataTemp != null) {
						data.listTypeMap.add(dataTemp);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Reads the cached category list from the file on every call and returns null if there is
	 * none. For each mapping whose big_ids equals a big type's ids, it sets isCheck on that type
	 * and on each of its second types whose ids equals a sec_ids in that mapping. For example, a
	 * mapping with big_ids "5" and sec_ids "7" checks type 5 and its second type 7. Flags are only
	 * ever set to true, so checks already stored in the cache stay set, and the result is not
	 * saved back.
	 */
	public ShopFilterCateListBean getMyTypeList() {
		ShopFilterCateListBean mListBean = ShopFilterCateListBean.getFromCache();
		if (mListBean == null) {
			return null;
		}
		
		int count = listTypeMap.size();
		for (int i = 0; i < count; i++) {
			TypeMapBigListData mapBig = listTypeMap.get(i);
			
			int bigCount = mListBean.list.size();
			for (int j = 0; j < bigCount; j++) {
				TypeListData typedata = mListBean.list.get(j);
				
				if (mapBig.big_ids.equals(typedata.ids)) {
					typedata.isCheck = true;
					int secondCount = typedata.listSecond.size();
					for (int k = 0; k < secondCount; k++) {
						TypeSecondListData typeSecData = typedata.listSecond.get(k);
						
						int secCount = mapBig.list.size();
						for (int l = 0; l < secCount; l++) {
							TypeMapSecListData mapSec = mapBig.list.get(l);
							
							if(mapSec.sec_ids.equals(typeSecData.ids)){
								typeSecData.isCheck = true;
							}
						}
					}
				}
			}
		}
		
		return mListBean;
	}
}
