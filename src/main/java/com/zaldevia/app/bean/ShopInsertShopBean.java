/*
 * Turns a plain-text reply into a success flag: isSuccess is true only when the whole reply equals
 * "1", and a null reply gives null. No trimming is done, so "1\n" or " 1" counts as failure.
 */
package com.zaldevia.app.bean;

public class ShopInsertShopBean extends BaseBean {

	public final static String methodName = "insertOneShoper";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	public final static int TYPE_SHOP = 1;
	public final static int TYPE_NEED = 2;

	private static final long serialVersionUID = 8328429990037945332L;

	public boolean isSuccess;

	public static ShopInsertShopBean parseShopInsertShopBean(String resultData) {

		ShopInsertShopBean data = null;
		if (resultData == null) {
			return data;
		}

		try {
			data = new ShopInsertShopBean();
			if (resultData.equals("1")) {
				data.isSuccess = true;
			}else {
				data.isSuccess = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

}
