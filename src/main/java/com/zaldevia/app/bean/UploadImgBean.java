/*
 * Turns the plain-text reply of the image upload call into a success flag. TYPE_SHOP and TYPE_NEED
 * name the two upload kinds, and only RESULT_SUCCESS counts as success.
 */
package com.zaldevia.app.bean;

public class UploadImgBean extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;
	public static final String methodName = "uploadImage";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;
	public static final String TYPE_SHOP = "Shoper";
	public static final String TYPE_NEED = "Need";
	public static final String RESULT_SUCCESS = "1";
	public static final String RESULT_FAIED = "0";

	public boolean isSuccess = false;

	public static UploadImgBean parseUploadImgBean(String result) {
		UploadImgBean uploadImgBean = null;
		if (result == null)
			return null;
		try {
			uploadImgBean = new UploadImgBean();
			// Whitespace around the reply is ignored, so "1" followed by a newline still counts as
			// success. Any other reply, RESULT_FAIED included, gives false.
			uploadImgBean.isSuccess = result.trim().equals(RESULT_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return uploadImgBean;
	}

}
