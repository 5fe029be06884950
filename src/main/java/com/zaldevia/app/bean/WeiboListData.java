/*
 * Builds one feed post from a JSON object, reading plain fields with opt getters and photo fields
 * through the BaseBean helpers. Its main work is the image list: IMG_PATH_LIST is split on commas
 * into listImgs, and the first image stands in for an empty title image; with no list, the title
 * image alone fills listImgs.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboListData extends BaseBean{
	
	private static final long serialVersionUID = 8328429990037945332L;
	public static final String TYPE_PERSON="PERSON";
	public static final String TYPE_COM="COMPANY";
	
	public String id;
	public String DYNAMIC_TYPE;
	public String CREATORID;
	public String TITLE;
	public String INTRO;
	public String TITLE_IMG_PATH;
	public String IMG_PATH_LIST; 
	public String SOURCE_CHANNEL_ID;
	public String SOURCE_DATA_ID;
	public String SOURCE_FROM;
	public String COMMENT_NUM;
	public int NICE_NUM;
	public String COLLECT_NUM;
	public String CREATOR;
	public String CREATETIME;
	public String CREATOR_ICON;
	public String OUT_LINK;
	public String RCE_FROM;
	public boolean ISNICE;
	public boolean ISCOLLECT;
	public boolean IS_LINK_OUT;
	public ArrayList<String> listImgs =new ArrayList<String>();
	
	public static WeiboListData parseListDate(String result)
	{
		if(result==null) return null;
		try {
			JSONObject jo =new JSONObject(result);
			WeiboListData data =new WeiboListData();
			
			data.id=jo.optString("ID");
			data.DYNAMIC_TYPE=jo.optString("DYNAMIC_TYPE");
			data.CREATORID=jo.optString("CREATORID");
			data.TITLE=jo.optString("TITLE");
			data.INTRO=jo.optString("INTRO");
			data.TITLE_IMG_PATH=parsePhoto(jo, "TITLE_IMG_PATH");
			
			
			data.IMG_PATH_LIST=jo.optString("IMG_PATH_LIST");
			// With several paths, each goes through parsePhotoByUrl and entries whose converted
			// form is empty are dropped; for "a,b" with an empty title, listImgs gets both
			// converted paths and the title becomes a's.
			if(!TextUtils.isEmpty(data.IMG_PATH_LIST) )
			{
				if(data.IMG_PATH_LIST.contains(","))
				{
					String imgTemp="";
					String [] listImgs= data.IMG_PATH_LIST.split(",");
					int len =listImgs.length;
					for(int k=0;k<len;k++)
					{
						imgTemp=listImgs[k];
						imgTemp = parsePhotoByUrl(imgTemp);
						if(!TextUtils.isEmpty(imgTemp) )
						{
							data.listImgs.add(imgTemp);
							// Only index 0 can fill the title, so if the first path converts to
							// empty the title stays empty even when later images exist.
							if(k==0 && TextUtils.isEmpty(data.TITLE_IMG_PATH.trim())) data.TITLE_IMG_PATH=imgTemp; //如果为空，用第一张作为标题图
						}
					}
				}
				else {
					// A single path is added without an emptiness check, so listImgs.get(0) on the
					// next line always exists.
					data.listImgs.add(parsePhotoByUrl(data.IMG_PATH_LIST));
					if(TextUtils.isEmpty(data.TITLE_IMG_PATH.trim())) data.TITLE_IMG_PATH = data.listImgs.get(0); //如果为空，用第一张作为标题图
				}
				
			}
			else if(!TextUtils.isEmpty(data.TITLE_IMG_PATH))//加入标题图
			{
				// Only reached when IMG_PATH_LIST is empty, so the title image is then the sole
				// entry.
				data.listImgs.add(data.TITLE_IMG_PATH);
			}
			
			data.OUT_LINK=parseContentUrl(jo, "OUT_LINK");
			data.SOURCE_CHANNEL_ID=jo.optString("SOURCE_CHANNEL_ID");
			data.SOURCE_DATA_ID=jo.optString("SOURCE_DATA_ID");
			data.SOURCE_FROM=jo.optString("SOURCE_FROM");
			data.COMMENT_NUM=jo.optString("COMMENT_NUM");
			data.NICE_NUM=jo.optInt("NICE_NUM");
			data.COLLECT_NUM=jo.optString("COLLECT_NUM");
			data.CREATOR=jo.optString("CREATOR");
			data.CREATETIME=jo.optString("CREATETIME");
			data.CREATOR_ICON=parsePhoto(jo, "CREATOR_ICON");
			data.RCE_FROM=jo.optString("RCE_FROM");
			
			data.IS_LINK_OUT = jo.optBoolean("IS_LINK_OUT");
			
			// Any value other than the text "1", including a missing key, gives false.
			data.ISCOLLECT=jo.optString("ISCOLLECT").equals("1");
			data.ISNICE=jo.optString("ISNICE").equals("1");
			
			return data;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
}
