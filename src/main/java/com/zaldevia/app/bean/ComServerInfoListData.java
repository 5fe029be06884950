/*
 * Builds one service-outlet item from a JSON object's text, copying seven fields. Plain strings
 * come from optString, which yields an empty string for a missing key. The image and media paths
 * go through the inherited parsePhoto and parseContentUrl helpers instead.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 服务网点列表 单条
 */
public class ComServerInfoListData extends BaseBean {

	private static final long serialVersionUID = 8328429990037945332L;
	
	
	public String ID;//"ID": "88",    
	public String CONT_LINK_URL;//"CONT_LINK_URL": "/upload/image/20150203/1496656943.jpg"
	public String INTRO;//"INTRO": "",
	public String TITLE_IMG_PATH;//    "TITLE_IMG_PATH": "/upload/image/20150203/1496656940.jpg",
	public String CREATETIME;//    "CREATETIME": "2015-02-03 13:50:57",
	public String TITLE;//    "TITLE": "钣金描述1",
	public String VEDIO_PATH;//  "VEDIO_PATH": "/upload/image/20150203/1496656943.jpg"
	
					
	
	/**
	 * Returns null for null input or for text that is not a JSON object. No field read throws for
	 * an absent key, so a row with none of them still gives an item.
	 */
	public static ComServerInfoListData parseListDate(String line) {

		if (line == null) {
			return null;
		} else {
			try {
				JSONObject data = new JSONObject(line);
				ComServerInfoListData itemData = new ComServerInfoListData();

				itemData.ID=data.optString("ID");
				itemData.CONT_LINK_URL = parseContentUrl(data, "CONT_LINK_URL");
				itemData.INTRO=data.optString("INTRO");
				itemData.TITLE_IMG_PATH=parsePhoto(data, "TITLE_IMG_PATH");
				itemData.CREATETIME=data.optString("CREATETIME");
				itemData.TITLE=data.optString("TITLE");
				// VEDIO_PATH goes through the same helper as CONT_LINK_URL, not through
				// parsePhoto.
				itemData.VEDIO_PATH = parseContentUrl(data, "VEDIO_PATH");
				
				return itemData;

			} catch (final JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}



}
