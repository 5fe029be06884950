/*
 * Builds one comment entry from a JSON object. Text fields use optString, so missing keys become
 * "", and the agree and disagree counts use optInt, so missing or non-numeric values become 0; the
 * head icon passes through parsePhoto. Only text that is not a JSON object makes it return null,
 * and the list parser then drops it.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboCommentListData extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	
	public static final String TYPE_PERSON="PERSON";
	public static final String TYPE_COM="COMPANY";
	
	public String ID;
	public String HEAD_ICON;
	public String NAME;
	public String LOGIN_NAME;
	public String COMMENT_ID;
	public int AGREE_NUM;
	public int UNAGREE_NUM;
	public String CONTENT;
	public String SEX;
	public String CREATETIME;
	
	public static WeiboCommentListData parseListDate(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			WeiboCommentListData data =new WeiboCommentListData();
			data.ID =jo.optString("ID");
			data.NAME=jo.optString("NAME");
			data.COMMENT_ID=jo.optString("COMMENT_ID");
			data.HEAD_ICON=parsePhoto(jo, "HEAD_ICON");
			data.SEX=jo.optString("SEX");
			data.LOGIN_NAME=jo.optString("LOGIN_NAME");
			data.CONTENT=jo.optString("CONTENT");
			data.AGREE_NUM=jo.optInt("AGREE_NUM");
			data.UNAGREE_NUM=jo.optInt("UNAGREE_NUM");
			data.CREATETIME=jo.optString("CREATETIME");
			
			return data;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
}
