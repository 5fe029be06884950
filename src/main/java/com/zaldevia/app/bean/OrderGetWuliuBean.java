/*
 * Parses an order's express lookup reply into its "value" and "type" strings.
 */
package com.zaldevia.app.bean;

import org.json.JSONObject;

public class OrderGetWuliuBean extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;

	public static final String TYPE_URL = "url";

	public static String serverUrl
			= "http://service.app.example:8092/xtcms/"
			+ "qtbOrderInterface.do" + "?service=" + "getOrderExpress";

	public String value;

	public String type;

	public static OrderGetWuliuBean parse(final String json) {
		if (json == null) {
			return null;
		}
		OrderGetWuliuBean bean = null;
		try {
			final JSONObject jb = new JSONObject(json);
			bean = new OrderGetWuliuBean();
			// The success flag is ignored here, so value and type are still read, defaulting to
			// empty strings, even when the base code reports failure.
			bean.parseBaseCodeMsg(jb);

			bean.value = jb.optString("value");
			bean.type = jb.optString("type");


		} catch (Exception e) {
			// Any exception, not only a JSON error, leads to a null result.
			e.printStackTrace();
			bean = null;
		}

		return bean;
	}

}
