/*
 * Holds one receipt address parsed from a JSON object. parse copies each key into the field of the
 * same name, except "ID", which goes into ADD_ID. Every key is optional and a missing one yields
 * "", and null input or text that is not valid JSON returns null.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptAddData extends BaseBean {

	
	public String ADDR_DETAIL;
	public String REAL_PERSON;
	public String PHONE_NUMBER;
	public String PERSON_ID;
	public String POST_CODE;
	public String resultCode;
	public String ADD_ID;

	public ReceiptAddData() {
		super();
	}
	
	public static ReceiptAddData parse(String resultData) {
		ReceiptAddData data = null;
		if (resultData == null) {
			return data;
		}

		try {
			JSONObject json = new JSONObject(resultData);
			data = new ReceiptAddData();
			data.resultCode = json.optString("resultCode");
			data.ADD_ID = json.optString("ID");
			data.POST_CODE = json.optString("POST_CODE");
			data.PERSON_ID = json.optString("PERSON_ID");
			data.PHONE_NUMBER = json.optString("PHONE_NUMBER");
			data.REAL_PERSON = json.optString("REAL_PERSON");
			data.ADDR_DETAIL = json.optString("ADDR_DETAIL");

		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

}
