/*
 * Parses the JSON reply of the login-or-register request into a status string, a success flag and,
 * on success, the user's ids, name and car.
 */
package com.zaldevia.app.bean;

import org.json.JSONObject;

public class UserRegistBean extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;
	public static final String serverUrl = "http://service.api.example:8092/xtcms/userLoginOrReg";
	public static final String methodName = "userLoginOrReg";
	
	public String regist_status;
	public boolean isSuccess =false;
	public String ids;
	public String c_name;
	public String c_car;
	
	
	public static UserRegistBean parse(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			UserRegistBean bean =new UserRegistBean();
			bean.regist_status=jo.optString("status");
			// Only a status equal to the registration-success text counts; userInfo must then
			// exist and contain ids, or getJSONObject or getString throws and parse returns null.
			bean.isSuccess=bean.regist_status.equals("注册成功");
			if(bean.isSuccess)
			{
				jo = jo.getJSONObject("userInfo");
				bean.ids =jo.getString("ids");
				bean.c_name= jo.optString("c_name");
				bean.c_car= jo.optString("c_car");
			}
			return bean;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
}
