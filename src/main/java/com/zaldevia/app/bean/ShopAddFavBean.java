/*
 * Turns a plain-text reply into a success flag. A null reply gives null, a body that trims to "1"
 * sets isSuccess, and anything else, such as "0" or "", clears it.
 */
package com.zaldevia.app.bean;

public class ShopAddFavBean extends BaseBean {

	public final static String methodName = "addOneShoperCollection";
	public final static String serverUrl = "http://api.example:8092/cms/" + methodName;

	public final static int TYPE_SHOP = 1;
	public final static int TYPE_NEED = 2;

	private static final long serialVersionUID = 8328429990037945332L;

	public boolean isSuccess;

	public static ShopAddFavBean parseShopAddFavBean(String resultData) {

		ShopAddFavBean data = null;
		if (resultData == null) {
			return data;
		}

		try {
			data = new ShopAddFavBean();
			// Trimming lets a reply such as " 1\n" count as success.
			if (resultData.trim().equals("1")) {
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
