/*
 * Holds the result of publishing a need, where the server replies with plain text rather than
 * JSON.
 */
package com.zaldevia.app.bean;

public class NeedPublishBean extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;

	public static final String serverUrl = "http://service.app.example:8092/xtcms/"
			+ "insertOneNeed";

	public static final int TYPE_SHOP = 1;
	public static final int TYPE_NEED = 2;

	public static final String methodName = "insertOneNeed";
	
	public boolean isSuccess;

	/**
	 * 解析发布结果，服务器返回"1"表示成功
	 * 
	 * @param json
	 * @return NeedPublishBean
	 */
	public static NeedPublishBean parseNeedPublishBean(final String json) {
		NeedPublishBean bean = null;
		if (json != null) {
			try {
				bean = new NeedPublishBean();
				// The match is exact, so a reply like "1\n" or " 1" counts as failure. A null
				// reply returns null instead of a failed bean.
				bean.isSuccess = json.equals("1");


			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}

}
