/*
 * Collects request parameters in call order as maps with "name" and "value" keys, the form
 * WebResourceUtils reads; a repeated name stays a separate entry.
 */
package com.my.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请求参数列表，同名参数可重复
 */
public class WebParamsUtils {
	private ArrayList<HashMap<String, String>> mParams = new ArrayList<HashMap<String, String>>();

	public void addNameAndValue(String name, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("value", value);
		mParams.add(map);
	}

	public ArrayList<HashMap<String, String>> formatParams() {
		return mParams;
	}
}
