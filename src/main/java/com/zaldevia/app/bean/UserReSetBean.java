/*
 * Interprets the plain-text reply of the password-reset request: isSuccess is true only when the
 * trimmed reply is exactly "1", any other reply still returns a bean with isSuccess false, and a
 * null reply yields null.
 */
package com.zaldevia.app.bean;

public class UserReSetBean extends BaseBean {
	private static final long serialVersionUID = -6470324789603925690L;
	public static final String serverUrl = "http://service.api.example:8092/xtcms/reSetPasswd";
	public static final String methodName = "reSetPasswd";
	
	public boolean isSuccess =false;
	
	public static UserReSetBean parseUserReSetBean(String result)
	{
		if(result==null) return null;
		try {
			UserReSetBean bean =new UserReSetBean();
			bean.isSuccess=result.trim().equals("1");
			if(bean.isSuccess) return bean;
			else return bean;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

}
