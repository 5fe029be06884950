/*
 * Parses the BigTypes reply into a two-level type tree: TypeListData entries, each holding its
 * TypeSecondListData children. The three getters turn the isCheck flags set on that tree back into
 * strings. One fixed file path, used through ObjectCacheUtils, lets a bean be saved and later read
 * back.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeListBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public static final String methodName = "getBigTypes";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;
	/**
	 * save and getFromCache share this path, so getFromCache can only return what an earlier save
	 * wrote here.
	 */
	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/typelist.drarenix";
	public ArrayList<TypeListData> list = new ArrayList<TypeListData>();
	public int size;
	public int count;

	public static TypeListBean parseTypeListBean(String result) {
		TypeListBean typeListBean = null;
		if (TextUtils.isEmpty(result))
			return null;
		try {
			JSONObject json = new JSONObject(result);
			typeListBean = new TypeListBean();
			JSONArray jarr = json.getJSONArray("BigTypes");
			int j = jarr.length();
			for (int i = 0; i < j; i++) {
				TypeListData item = TypeListData.parseListDate(jarr.getString(i));
				if (item != null)
					typeListBean.list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return typeListBean;
	}

	/**
	 * The cached object is cast to TypeListBean. A stored object of another class would throw
	 * ClassCastException at this cast.
	 */
	public static TypeListBean getFromCache() {
		TypeListBean cacheObj = (TypeListBean) ObjectCacheUtils.readObject(FILE_CACHE);
		return cacheObj;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	/**
	 * Appends each checked top-level id followed by a semicolon. For example, ids 2 and 5 checked
	 * give "2;5;", and nothing checked gives an empty string.
	 */
	public String getCheckedBigTypesStr() {
		StringBuilder stringBuilder = new StringBuilder();
		for (TypeListData typeListData : list) {
			if (typeListData.isCheck)
				stringBuilder.append(typeListData.ids + ";");
		}
		return stringBuilder.toString();
	}

	/**
	 * Uses the same format over every second-level entry, whether or not its parent is checked.
	 */
	public String getCheckedSecondTypesStr() {
		StringBuilder stringBuilder = new StringBuilder();
		for (TypeListData typeListData : list) {
			for (TypeSecondListData typeSecondListData : typeListData.listSecond) {
				if (typeSecondListData.isCheck)
					stringBuilder.append(typeSecondListData.ids + ";");
			}
		}
		return stringBuilder.toString();
	}

	public String getCheckedTypesMapStr() {
		StringBuilder stringBuilder = new StringBuilder();
		for (TypeListData typeListData : list) {
			// A checked top-level id is written as "ids-," before that type's checked second-level
			// entries, and the first of those carries the parent prefix "ids-".
			if (typeListData.isCheck)
				stringBuilder.append(typeListData.ids + "-,");
			// Reset for each parent, so the "ids-" prefix appears at most once per parent, in
			// front of its first checked child.
			String bigSecondTemp = new String();
			for (TypeSecondListData typeSecondListData : typeListData.listSecond) {
				if (typeSecondListData.isCheck) {
					// Example: parent 3 checked with children 7 and 9 checked gives "3-,3-7;9;". A
					// further parent 4, unchecked, with child 8 checked then appends "4-8;".
					stringBuilder.append((TextUtils.isEmpty(bigSecondTemp) ? (typeListData.ids + "-") : "")
							+ typeSecondListData.ids + ";");
					bigSecondTemp = typeListData.ids;
				}
			}
		}
		return stringBuilder.toString();
	}
}
