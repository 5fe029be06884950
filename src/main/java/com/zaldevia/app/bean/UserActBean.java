/*
 * Collects endpoint addresses for user actions and parses the common reply into a bean with the
 * base code and message plus a value string. The actions include password recovery, verification
 * codes, registration, dynamic posts, comments, follows, orders, profile edits and group
 * management. Each address is the shared base followed by a servlet path and a service query
 * parameter. These fields are static but not final, so any code can reassign them at runtime.
 */
package com.zaldevia.app.bean;

import org.json.JSONObject;

public class UserActBean extends BaseBean {

	private static final long serialVersionUID = -6470324789603925690L;
	/**
	 * Password recovery and its verification code request both go to the auth and mobile servlets,
	 * as do registration and the password reset below.
	 */
	public static String serverUrlUserFindPassword = "http://server.example:8092/xtcms/" + "qtbAuthInterface.do?service=findBackPwd";
	public static String serverUrlUserForgetMsgcode = "http://server.example:8092/xtcms/" + "qtbmobile.do?service=getMobileAuthCodeForRegisterPhone";

	/**
	 * Actions on dynamic posts and follows go through qtbPersonInterface. Publishing a dynamic and
	 * uploading a head icon go through qtbPicInterface instead.
	 */
	public static String serverUrlWeiboNiceOrFav = "http://server.example:8092/xtcms/" + "qtbPersonInterface.do?service=doNiceOrCollectDynamic";
	public static String serverUrlWeiboDeleteCommentDynamic = "http://server.example:8092/xtcms/" + "qtbPersonInterface.do?service=delCommentDynamic";
	public static String serverUrlMsgcode = "http://server.example:8092/xtcms/" + "qtbmobile.do?service=getMobileAuthCode";
	public static String serverUrlRegPostMsgcode = "http://server.example:8092/xtcms/" + "qtbAuthInterface.do?service=registerPerson";
	public static String serverUrlResetPassword = "http://server.example:8092/xtcms/" + "qtbAuthInterface.do?service=updtPersonPwd";
	public static String serverUrlWeiboAddComment = "http://server.example:8092/xtcms/" + "qtbPersonInterface.do?service=doCommentDynamic";
	public static String serverUrlWeiboDeleteComment = "http://server.example:8092/xtcms/" + "qtbPersonInterface.do?service=delCommentDynamic";
	public static String serverUrlWeiboAddtoCare = "http://server.example:8092/xtcms/" + "qtbPersonInterface.do?service=doCarePerson";
	public static String serverUrlWeiboComAddtoCare = "http://server.example:8092/xtcms/" + "qtbPersonInterface.do?service=doCareCompany";
	public static String serverUrlWeiboDeleteDynamic = "http://server.example:8092/xtcms/"
			+ "qtbPersonInterface.do?service=delDynamic";
	public static String serverUrlWeiboPublishDynamic = "http://server.example:8092/xtcms/"
			+ "qtbPicInterface.do?service=publishPersonDynamic";
	/**
	 * Creating an order and confirming receipt of goods share the qtbOrderInterface servlet.
	 */
	public static String serverUrlProductOrder = "http://server.example:8092/xtcms/" + "qtbOrderInterface.do?service=createOrder";
	public static String serverUrlUserInfoModify = "http://server.example:8092/xtcms/"
			+ "qtbPersonInterface.do?service=updtPersonInfo";
	public static String serverUrlUserUploadPhoto = "http://server.example:8092/xtcms/"
			+ "qtbPicInterface.do?service=uploadPersonHeadIcon";
	public static String serverUrlOrderReceivedGoods = "http://server.example:8092/xtcms/"
			+ "qtbOrderInterface.do?service=recievedGood";
	/**
	 * Group management goes through qtbIMInterface: creating and deleting a group, adding members
	 * and removing a member.
	 */
	public static String serverUrlGroupCreatGroup = "http://server.example:8092/xtcms/"
			+ "qtbIMInterface.do?service=addGroup";
	public static String serverUrlGroupDeleteMember = "http://server.example:8092/xtcms/"
			+ "qtbIMInterface.do?service=delGroupUser";
	public static String serverUrlGroupDeleteGroup = "http://server.example:8092/xtcms/"
			+ "qtbIMInterface.do?service=delGroup";
	public static String serverUrlGroupAddMember = "http://server.example:8092/xtcms/"
			+ "qtbIMInterface.do?service=addGroupUsers";

	/**
	 * Holds the reply's value field, which is an empty string when the key is absent.
	 */
	public String value;

	/**
	 * Null input, non-JSON text or any exception during parsing returns null.
	 */
	public static UserActBean parse(String result) {
		UserActBean bean = null;
		if (result == null)
			return null;
		try {
			JSONObject json = new JSONObject(result);
			bean = new UserActBean();
			// The boolean returned by parseBaseCodeMsg is ignored here, so value is read whether
			// or not the call succeeded.
			bean.parseBaseCodeMsg(json);
			bean.value = json.optString("value");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bean;
	}

}
