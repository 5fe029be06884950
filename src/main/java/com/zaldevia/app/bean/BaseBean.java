/*
 * Base for the response beans. It holds the result code and message each reply carries, turns
 * relative image and content paths into absolute http addresses, and prints public fields by
 * reflection. Parsers such as ComProductListBean call parseBaseCodeMsg and read their payload only
 * when it returns true.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = -6470324789603925690L;

	/**
	 * Starts as an empty string so isCodeOk can be called on a bean that was never parsed.
	 */
	public String basecode = "";

	public String msg;
	public static final String CODE_OK = "SUCCESS";

	public static BaseBean parseBaseBean(String result) {
		if (result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				BaseBean bean = new BaseBean();
				bean.basecode = jo.optString("resultCode");
				bean.msg = jo.optString("value");
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public boolean isCodeOk() {
		return basecode.equals(CODE_OK)
				;
	}

	/**
	 * Returns true only for an exact, case-sensitive "SUCCESS". A null jo is caught and gives
	 * false, with both fields left as they were.
	 */
	public boolean parseBaseCodeMsg(JSONObject jo) {
		try {
			basecode = jo.optString("resultCode");
			msg = jo.optString("value") + "";
			return basecode.equals(CODE_OK)
					;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String parsePhoto(JSONObject jo, String name) {
		String photo = jo.optString(name);
		if (TextUtils.isEmpty(photo)) {
			photo = "";
		} else {
			if (!photo.contains("http://")) {
				if (photo.contains("www.")) {
					photo = "http://" + photo;
				} else {
					photo = "http://res.app-service.example/" + photo;
				}
			}
		}
		return photo;
	}

	public static String parsePhotoByUrl(String url) {
		String photo = url;
		if (TextUtils.isEmpty(photo)) {
			photo = "";
		} else {
			if (!photo.contains("http://")) {
				if (photo.contains("www.")) {
					photo = "http://" + photo;
				} else {
					photo = "http://res.app-service.example/" + photo;
				}
			}
		}
		return photo;
	}

	public static String parseContentUrl(JSONObject jo, String name) {
		String photo = jo.optString(name);
		if (!TextUtils.isEmpty(photo)) {
			if (!photo.contains("http://")) {
				if (photo.startsWith("www.")) {
					photo = "http://" + photo;
				} else {
					photo = "http://api.app-service.example:8092/cms/"
							+ photo;
				}
			}
		}
		return photo;
	}

	@Override
	public String toString() {
		// Uses getFields, so only public fields are listed, inherited and static ones included.
		// Output reads " Class : {Name" followed by comma-joined Type : "field" = value pairs.
		Class<?> cla = this.getClass();
		Field[] field = cla.getFields();
		StringBuffer all = new StringBuffer();
		String name = cla.getName();
		name = name.substring(name.lastIndexOf(".") + 1);
		all.append(" Class : {" + name);
		for (int i = 0, length = field.length; i < length; i++) {
			StringBuffer one = new StringBuffer();
			String type = field[i].getType().getName();
			type = type.substring(type.lastIndexOf(".") + 1);
			String fieldName = field[i].getName();
			one.append(type + " : ");
			one.append("\"" + fieldName + "\" = ");
			try {
				boolean isAccessible = field[i].isAccessible();
				field[i].setAccessible(true);
				one.append(cla.getField(fieldName).get(this));
				field[i].setAccessible(isAccessible);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (i != length - 1) {
				one.append(",");
			}
			all.append(one.toString());
		}
		all.append("}");
		return all.toString();

	}

}
