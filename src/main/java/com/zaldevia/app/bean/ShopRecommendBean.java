/*
 * Wraps the plain-text reply of the updateOneShoperStarts call in a bean whose only payload is a
 * success flag.
 */
package com.zaldevia.app.bean;

public class ShopRecommendBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	public static final String methodName = "updateOneShoperStarts";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;
	public boolean isSuccess;

	public static ShopRecommendBean parseShopRecommendBean(String result) {
		ShopRecommendBean typeListBean = null;
		if (result == null)
			return null;
		try {
			typeListBean = new ShopRecommendBean();
			// Success holds only when the reply, with surrounding whitespace trimmed, is exactly
			// "1". A reply of "0", "true" or empty gives false, and null input returns null.
			typeListBean.isSuccess = result.trim().equals("1");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return typeListBean;
	}

}
