/*
 * One row of a need or supply list, filled from a single JSON object. parseListData copies the
 * fields with optional reads, falls back to the type id fields when the type names are missing,
 * and builds listTypeMap from "c_type_map". getTitleName then joins the creator and the two type
 * names for display.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	/**
	 * Values of c_need_type_ids.
	 */
	public static final int TYPE_OFFER = 1;
	public static final int TYPE_NEED = 2;

	public String ids;
	public String c_shoper_ids;// 商户id
	public String c_shoper_name;
	public String c_need_user_ids;	//创建者id
	public String c_need_user;
	public int c_need_type_ids;// 类型（供给，需求）1/供给，2/需求
	public String c_need_big_types_name;// 大类名称
	public String c_need_sec_type_name;// 小类名称
	/**
	 * Kept as strings here, unlike the int status fields of NeedDetailBean.
	 */
	public String c_need_service_status;// 服务消费状态 service_status 服务状态
	public String c_need_status;// 状态
	public float c_need_lan;// 纬度

	public float c_need_lon;// 经度
	public String c_need_tel;// 需求服务电话
	public String c_need_time_end;
	public String c_need_imgs;
	public String c_need_notes;// 需求描述

	public String c_need_addtime;// 添加时间

	public String c_tel;

	public String c_need_add;// 服务地址
	/**
	 * -1 when the reply has no distance.
	 */
	public int c_distatce;// 距离


	public String c_img_dir;

	public ArrayList<TypeMapBigListData> listTypeMap = new ArrayList<TypeMapBigListData>();

	public static NeedListData parseListData(final String json) {
		// Null returns null; empty or invalid JSON returns null through the catch.
		if (null == json) {
			return null;
		}
		NeedListData data = null;
		try {
			JSONObject jb = new JSONObject(json);
			data = new NeedListData();

			data.ids = jb.optString("ids");
			data.c_shoper_name = jb.optString("c_shoper_name");
			data.c_need_user_ids = jb.optString("c_need_user_ids");
			data.c_need_type_ids = jb.optInt("c_need_type_ids");
			data.c_need_big_types_name = jb.optString("c_need_big_types_name");
			// When the name is missing or empty, the id field is used instead, so this field may
			// hold an id rather than a name. The same holds for the second type below.
			if (TextUtils.isEmpty(data.c_need_big_types_name)) {
				data.c_need_big_types_name = jb.optString("c_need_big_types_ids");
			}
			data.c_need_sec_type_name = jb.optString("c_need_sec_type_name");
			if (TextUtils.isEmpty(data.c_need_sec_type_name)) {
				data.c_need_sec_type_name = jb.optString("c_need_sec_type_ids");
			}
			data.c_need_service_status = jb.optString("c_need_service_status");
			data.c_need_status = jb.optString("c_need_status");
			data.c_shoper_ids = jb.optString("c_shoper_ids");
			data.c_shoper_name = jb.optString("c_shoper_name");
			// optDouble gives NaN for a missing value, and it stays NaN after the float cast.
			data.c_need_lan = (float) jb.optDouble("c_need_lan");
			data.c_need_lon = (float) jb.optDouble("c_need_lon");
			data.c_need_tel = jb.optString("c_need_tel");
			data.c_need_time_end = jb.optString("c_need_time_end");
			data.c_need_imgs = jb.optString("c_need_imgs");

			data.c_need_add = jb.optString("c_need_add");
			// Missing or empty becomes -1, and any non-numeric text becomes 0 through optInt.
			String strDistance = jb.optString("c_distatce");
			if (TextUtils.isEmpty(strDistance)) {
				data.c_distatce = -1;
			} else {
				data.c_distatce = jb.optInt("c_distatce");
			}
			data.c_tel = jb.optString("c_tel");
			data.c_need_user = jb.optString("c_need_user");
			data.c_need_notes = jb.optString("c_need_notes");

			data.c_need_addtime = jb.optString("c_need_addtime");

			data.c_img_dir = jb.optString("c_img_dir");

			// A missing "c_type_map" throws and makes the whole row null, which NeedListBean then
			// drops from its list.
			JSONArray array = jb.getJSONArray("c_type_map");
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
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Joins the three strings with no separator: "Ann", "Home" and "Pipe" give "AnnHomePipe". A
	 * field that was never set, as on a bean not built by parseListData, is appended as "null".
	 */
	public String getTitleName() {
		StringBuilder builder = new StringBuilder();
		builder.append(c_need_user);
		builder.append(c_need_big_types_name);
		builder.append(c_need_sec_type_name);

		return builder.toString();
	}
}
