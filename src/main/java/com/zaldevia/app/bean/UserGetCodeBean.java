/*
 * Turns the raw text reply of the validation-code request into a bean; a null reply yields null.
 */
package com.zaldevia.app.bean;

public class UserGetCodeBean extends BaseBean {
	private static final long serialVersionUID = -6470324789603925690L;
	public static final String serverUrl = "http://service.api.example:8092/xtcms/getValidateCode";
	public static final String methodName = "getValidateCode";
	
	public boolean isSuccess =false;
	public String code;
	public static UserGetCodeBean parseUserGetCodeBean(String result)
	{
		if(result==null) return null;
		try {
			UserGetCodeBean bean =new UserGetCodeBean();
			bean.code=result;
			// Trimming means a reply like " 1" with spaces still counts as success; any other
			// text, including "", leaves isSuccess false.
			bean.isSuccess=bean.code.trim().equals("1");
			return bean;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

}
