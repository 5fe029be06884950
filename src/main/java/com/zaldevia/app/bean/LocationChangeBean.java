/*
 * Turns the raw reply of a location-distance call into a success flag.
 */
package com.zaldevia.app.bean;

public class LocationChangeBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public static final String methodName = "calculateDistatceByLocation";
	public static final String serverUrl = "http://service.example:8092/xtcms/calculateDistatceByLocation";

	public boolean isSuccess;

	public static LocationChangeBean parseLocationChangeBean(String json) {
		if (json == null)
			return null;
		try {
			LocationChangeBean bean = new LocationChangeBean();
			// The reply is not parsed as JSON. Only the exact text "1" counts as success, so "1 "
			// or "true" give false. Null input returns null.
			bean.isSuccess = (json.equals("1"));
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
