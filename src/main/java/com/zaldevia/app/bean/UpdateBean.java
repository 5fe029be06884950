/*
 * Parses the app update reply. When parseBaseCodeMsg reports success, it reads the download link,
 * version code and intro from the first row. Otherwise it stores the reply's value text as the
 * message.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBean extends BaseBean {

	private static final long serialVersionUID = -3139200569787872797L;
	public static final String methodName = "qtbAuthInterface.do?service=getAppUpdateInfo";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;

	public String downurl;
	public int versionCode;
	public String versionName;
	public String INTRO;
	public boolean isSucess = false;

	public static UpdateBean parse(String result) {
		UpdateBean bean = null;
		try {
			JSONObject jo = new JSONObject(result);
			bean = new UpdateBean();
			// On the success branch, a missing or empty rows array throws JSONException, and the
			// method then returns null.
			if (bean.parseBaseCodeMsg(jo)) {
				jo = jo.getJSONArray("rows").getJSONObject(0);
				bean.downurl = jo.optString("DOWN_LINK");
				bean.versionCode = jo.optInt("APP_VERSION");
				bean.INTRO = jo.optString("INTRO");
			} else {
				bean.msg = jo.optString("value");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return bean;
	}

}
