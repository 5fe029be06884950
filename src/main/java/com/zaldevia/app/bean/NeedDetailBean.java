/*
 * Holds the full record of one supply or need post and turns the server's "OneNeedInfo" reply into
 * it. parseNeedDetailBean fills the flat fields, splits the image list and builds listTypeMap from
 * "c_type_map". getTitleName and getMyTypeList both read that listTypeMap afterwards: the first
 * builds a display string, and the second ticks matching categories in the cached category list.
 * Both are only useful after a parse.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedDetailBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.app.example:8092/xtcms/"
			+ "getOneNeedInfo";

	public static final String methodName = "getOneNeedInfo";
	public String ids;
	public String c_need_time_end;

	/**
	 * Values compared against c_need_status.
	 */
	public static final int NEED_STATUS_DONE = 0;
	public static final int NEED_STATUS_WORK = 1;

	/**
	 * Values compared against c_need_service_status.
	 */
	public static final int SERVICE_STATUS_WAIT = 0;
	public static final int SERVICE_STATUS_ING = 1;

	public int c_need_service_status;
	public int c_need_status;

	public int c_need_type_ids;// 类型（供给，需求）1/供给，2/需求

	public String c_need_user_ids;

	public String c_shoper_ids;// 商户id
	public String c_shoper_name;

	/**
	 * Read with optDouble, so a missing value becomes NaN after the float cast; the same holds for
	 * c_need_lon.
	 */
	public float c_need_lan;// 纬度

	public float c_need_lon;// 经度

	public String c_need_tel;// 需求服务电话

	public String c_need_notes;// 需求描述
	public String c_need_addtime;// 添加时间

	public int c_collects;// 收藏数

	public int c_starts;

	public String c_name;   //标题
	/**
	 * After parsing, this holds only the first image when the raw value contained ";", while
	 * listImgs holds every piece.
	 */
	public String c_need_imgs;
	public ArrayList<String> listImgs = new ArrayList<String>();

	public String c_img_dir;

	public ArrayList<TypeMapBigListData> listTypeMap = new ArrayList<TypeMapBigListData>();

	public String c_tel;
	public String c_need_add;// 服务地址
	public int c_distatce;// 距离
	public String c_city_ids;

	public String c_need_big_types_ids;
	public String c_need_sec_type_ids;
	public String c_type_map;

	/**
	 * 解析数据
	 * 
	 * @param json
	 * @return
	 */
	public static NeedDetailBean parseNeedDetailBean(final String json) {
		// Only null is rejected up front. An empty string fails in the JSONObject constructor and
		// also returns null through the catch.
		if (null == json) {
			return null;
		}
		NeedDetailBean data = null;
		try {
			JSONObject jb = new JSONObject(json);
			data = new NeedDetailBean();

			// Only the first entry is used. A missing or empty "OneNeedInfo" array makes the parse
			// return null.
			JSONObject jbNeedInfo = jb.getJSONArray("OneNeedInfo")
					.getJSONObject(0);

			data.ids = jbNeedInfo.optString("ids");
			data.c_need_user_ids = jbNeedInfo.optString("c_need_user_ids");
			data.c_need_type_ids = jbNeedInfo.optInt("c_need_type_ids");
			data.c_need_big_types_ids = jbNeedInfo.optString("c_need_big_types_ids");
			data.c_need_sec_type_ids = jbNeedInfo.optString("c_need_sec_type_ids");

			data.c_need_service_status = jbNeedInfo
					.optInt("c_need_service_status");
			data.c_need_status = jbNeedInfo.optInt("c_need_status");
			data.c_shoper_ids = jbNeedInfo.optString("c_shoper_ids");
			data.c_shoper_name = jbNeedInfo.optString("c_shoper_name");

			data.c_need_lan = (float) jbNeedInfo.optDouble("c_need_lan");
			data.c_need_lon = (float) jbNeedInfo.optDouble("c_need_lon");
			data.c_need_tel = jbNeedInfo.optString("c_need_tel");
			data.c_need_time_end = jbNeedInfo.optString("c_need_time_end");

			data.c_need_imgs = jbNeedInfo.optString("c_need_imgs");
			// Example: "a.jpg;b.jpg" gives listImgs [a.jpg, b.jpg] and c_need_imgs "a.jpg".
			// String.split drops trailing empty pieces, so ";" alone gives an empty list and
			// c_need_imgs "". For ";b.jpg" the first piece is "", so c_need_imgs also becomes "".
			if (!TextUtils.isEmpty(data.c_need_imgs)) {
				if (data.c_need_imgs.contains(";")) {
					String[] array = data.c_need_imgs.split(";");
					int len2 = array.length;
					for (int i = 0; i < len2; i++) {
						data.listImgs.add(array[i]);
					}
					data.c_need_imgs = data.listImgs.isEmpty() ? "" : data.listImgs.get(0);
				} else {
					data.listImgs.add(data.c_need_imgs);
				}
			}

			data.c_need_add = jbNeedInfo.optString("c_need_add");
			String strDistance = jbNeedInfo.optString("c_distatce");
			// A missing or empty distance is stored as -1, so it can be told apart from a real 0.
			// Non-numeric text still becomes 0 through optInt.
			if (TextUtils.isEmpty(strDistance)) {
				data.c_distatce = -1;
			} else {
				data.c_distatce = jbNeedInfo.optInt("c_distatce");
			}
			data.c_tel = jbNeedInfo.optString("c_tel");
			data.c_name = jbNeedInfo.optString("c_name");

			data.c_need_notes = jbNeedInfo.optString("c_need_notes");

			data.c_need_addtime = jbNeedInfo.optString("c_need_addtime");

			// getJSONArray throws when "c_type_map" is absent, so the whole parse returns null in
			// that case.
			JSONArray array = jbNeedInfo.getJSONArray("c_type_map");
			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					TypeMapBigListData data2 = TypeMapBigListData
							.parseListData(array.getString(i));
					if (data2 != null) {
						data.listTypeMap.add(data2);
					}
				}
			}

			data.c_img_dir = jbNeedInfo.optString("c_img_dir");


		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	/**
	 * Appends c_name, then for each big type either "big;" or "big-" followed by all its
	 * second-level names run together and a ";". Example: c_name "Fix", with types Home (holding
	 * Pipe and Wire) and Car (holding none), gives "FixHome-PipeWire;Car;".
	 */
	public String getTitleName() {
		StringBuilder builder = new StringBuilder();
		builder.append(c_name);
		int lenBig = listTypeMap.size();
		for (int i = 0; i < lenBig; i++) {
			TypeMapBigListData data = listTypeMap.get(i);
			if (data.list.size() == 0) {
				builder.append(data.big_name + ";");
			} else {
				builder.append(data.big_name + "-");
				int secLen = data.list.size();
				for (int j = 0; j < secLen; j++) {
					TypeMapSecListData secData = data.list.get(j);
					builder.append(secData.sec_name);
				}
				builder.append(";");
			}
		}

		return builder.toString();
	}

	/**
	 * Returns null when no category list is cached. Otherwise it sets isCheck on each cached big
	 * type whose ids equals a big_ids in listTypeMap, and, inside those, on each second type whose
	 * ids equals one of that entry's sec_ids. Flags are only set to true, never cleared. The
	 * instance from getFromCache is changed in place and returned.
	 */
	public ShopFilterCateListBean getMyTypeList() {
		ShopFilterCateListBean mListBean = ShopFilterCateListBean
				.getFromCache();

		if (mListBean == null) {
			return null;
		} else {

			int mapBigLen = listTypeMap.size();
			for (int i = 0; i < mapBigLen; i++) {
				TypeMapBigListData mapBig = listTypeMap.get(i);

				int lenBig = mListBean.list.size();
				for (int j = 0; j < lenBig; j++) {
					TypeListData typedata = mListBean.list.get(j);
					if (mapBig.big_ids.equals(typedata.ids)) {
						typedata.isCheck = true;

						int lenSec = typedata.listSecond.size();

						for (int k = 0; k < lenSec; k++) {
							TypeSecondListData typeSecData = typedata.listSecond
									.get(k);

							int len = mapBig.list.size();
							for (int m = 0; m < len; m++) {
								TypeMapSecListData mapSec = mapBig.list.get(m);
								if (mapSec.sec_ids.equals(typeSecData.ids)) {
									typeSecData.isCheck = true;
								}
							}
						}
					}
				}
			}
		}


		return mListBean;
	}

}
