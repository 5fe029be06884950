/*
 * Holds the logged-in user's profile and keeps one process-wide current instance in a static
 * field. Each constructor call makes the new object current, so parse puts the previous one back
 * when the reply reports failure or the JSON cannot be read. save and getFromCache write and read
 * the bean through ObjectCacheUtils at a fixed file, and getFromCache also makes a loaded bean
 * current. logout only clears the in-memory reference.
 */
package com.zaldevia.app.user;

import com.zaldevia.app.bean.BaseBean;
import com.my.utils.ObjectCacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息bean
 * 
 * 
 */
public class LoginBean extends BaseBean {
	public static final String serverUrl = "http://service.qtb.example:8092/xtcms/qtbAuthInterface.do?service=accessApp";
	public static final String serverUrlForRegist = "http://service.qtb.example:8092/xtcms/getValidateCode";
	public final static String methodName = "qtbAuthInterface.do?service=accessApp";
	/**
	 * Constructing any LoginBean replaces this; isLogined, getPersonId and LoginActivity's login
	 * dialog all read it.
	 */
	private static LoginBean mLoginBean;
	private static final long serialVersionUID = -3139200569787872797L;
	private static final String FILE_CACHE = "/data/data/com.zaldevia.app/login.drarenix";
	public String id, name, sex,SIGN_STR;
	public String login_name;
	public String head_icon;
	public String qrcode_addr;
	public String BIRTHDAY;
	public String PHONE_NUMBER;
	public String BELONG_COM_CODE,belong_com;
	public String FANS_NUM;
	public String CARE_NUM;
	public String DYNAMIC_NUM;
	public String TOKEN;
	public String COLLECT_COMPANY_DYNAMIC_STAT;
    public String NICE_COMPANY_DYNAMIC_STAT;
    public String CARE_COMPANY_STAT;
    public String care_person_stat;
	public String collect_person_dynamic_stat;
    public String COMPANY_LOGO;
    public String COMPANY_QRCODE;
    public String AREA;

	public LoginBean() {
		mLoginBean = this;
	}

	public static LoginBean getInstance() {
		return mLoginBean;
	}

	public static boolean isLogined() {
		return mLoginBean != null;
	}

	public static String getPersonId() {
		// Concatenation with "" turns a null id into the text "null"; an id of 7 gives "7".
		return mLoginBean == null ? "" : mLoginBean.id + "";
	}

	public static void logout() {
		if (mLoginBean != null) {
			mLoginBean = null;
		}
	}

	/**
	 * Returns null for null input or unreadable JSON, but returns a bean even when the status
	 * check fails, so callers must test its status the way LoginActivity does with isCodeOk.
	 */
	public static LoginBean parse(String json) {
		if (json == null) {
			return null;
		}

		JSONObject obj;
		// Captured before the constructor runs, because building the new bean already makes it
		// current.
		LoginBean old = mLoginBean;
		try {
			obj = new JSONObject(json);
			LoginBean bean = new LoginBean();
			if (!bean.parseBaseCodeMsg(obj)) {
				mLoginBean = old;// 登录失败不替换当前用户
			} else {
				// getJSONObject throws when value is missing; the catch then restores the previous
				// user and the method returns null.
				obj = obj.getJSONObject("value");
				bean.id = obj.optString("ID");
				bean.name = obj.optString("NAME");
				bean.login_name = obj.optString("LOGIN_NAME");
				bean.head_icon = parsePhoto(obj,"HEAD_ICON");
				bean.qrcode_addr = parsePhoto(obj,"QRCODE_ADDR");
				
				bean.sex = obj.optString("SEX");
				bean.BIRTHDAY = obj.optString("BIRTHDAY");
				bean.PHONE_NUMBER = obj.optString("PHONE_NUMBER");
				bean.SIGN_STR = obj.optString("SIGN_STR");
				bean.BELONG_COM_CODE=obj.optString("BELONG_COM_CODE");
				bean.belong_com=obj.optString("BELONG_COM");
				bean.COMPANY_QRCODE=parsePhoto(obj,"COMPANY_QRCODE");
				bean.COMPANY_LOGO=parsePhoto(obj,"COMPANY_LOGO");

				bean.FANS_NUM = obj.optString("FANS_NUM");
				bean.CARE_NUM = obj.optString("CARE_NUM");
				bean.DYNAMIC_NUM = obj.optString("DYNAMIC_NUM");
				bean.TOKEN = obj.optString("TOKEN");
                
				bean.CARE_COMPANY_STAT = obj.optString("CARE_COMPANY_STAT");
				bean.care_person_stat = obj.optString("CARE_PERSON_STAT");
				bean.NICE_COMPANY_DYNAMIC_STAT = obj.optString("NICE_COMPANY_DYNAMIC_STAT");
				bean.COLLECT_COMPANY_DYNAMIC_STAT = obj.optString("COLLECT_COMPANY_DYNAMIC_STAT");
				bean.AREA = obj.optString("AREA");
			}
			return bean;
		} catch (JSONException e) {
			mLoginBean = old;
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A failed read returns null and leaves the current instance untouched.
	 */
	public static LoginBean getFromCache() {
		LoginBean data = (LoginBean) ObjectCacheUtils.readObject(FILE_CACHE);
		if (null != data) {
			mLoginBean = data;
		}
		return data;
	}

	public void save() {
		ObjectCacheUtils.cacheObject(FILE_CACHE, this);
	}

	/**
	 * Joins the login name and id with an underscore; for example, "user" and "7" give "user_7".
	 */
	public String getHuanUserName() {
		return login_name + "_" + id;
	}
}
