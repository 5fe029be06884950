/*
 * Parses a registration reply. It reads the status text and treats one exact status as success;
 * only in that case does it copy ids, c_name and c_car from the nested userInfo object.
 */
package com.zaldevia.app.bean;

import org.json.JSONObject;

public class UserDeleteFavBean extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;
	public static final String methodName = "userLoginOrReg";
	public static final String serverUrl = "http://server.example:8092/xtcms/" + methodName;
	public String ids;
	public String c_name;
	public String regist_status;
	public String c_car;
	public boolean isSuccess = false;

	public static UserDeleteFavBean parseUserRegistBean(String result) {
		UserDeleteFavBean userRegistBean = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			userRegistBean = new UserDeleteFavBean();
			userRegistBean.regist_status = json.optString("status");
			// Success requires an exact match with the literal status. Any other status, or an
			// absent one read as empty, leaves ids, c_name and c_car null.
			userRegistBean.isSuccess = userRegistBean.regist_status.equals("注册成功");
			if (userRegistBean.isSuccess) {
				json = json.getJSONObject("userInfo");
				// getString throws when ids is missing, unlike the opt reads around it, so a
				// success reply without ids makes the whole method return null.
				userRegistBean.ids = json.getString("ids");
				userRegistBean.c_name = json.optString("c_name");
				userRegistBean.c_car = json.optString("c_car");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return userRegistBean;
	}

}
