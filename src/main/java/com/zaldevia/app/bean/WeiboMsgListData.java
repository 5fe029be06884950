/*
 * Builds one chat summary from the JSON text of a single row. It returns null for null or
 * malformed text. optString gives an empty string for any absent key, and the sender's name comes
 * from the "name" key.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class WeiboMsgListData extends BaseBean {


    private static final long serialVersionUID = 8328429990037945332L;
    public String fromId = "", fromName = "", toId = "", count = "",
            headIcon = "", lastContent = "", lastIsRead = "";

    public static WeiboMsgListData parseListDate(String json) {
        if (json == null)
            return null;
        WeiboMsgListData actor = null;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
            actor = new WeiboMsgListData();

            actor.fromId = jObj.optString("fromId");
            actor.fromName = jObj.optString("name");
            actor.toId = jObj.optString("toId");
            actor.count = jObj.optString("count");
            // The photo value goes through the parsePhoto helper rather than optString.
            actor.headIcon = parsePhoto(jObj, "headIcon");
            actor.lastContent = jObj.optString("lastContent");
            actor.lastIsRead = jObj.optString("lastIsRead");
        } catch (JSONException e) {
            e.printStackTrace();
            actor = null;
        }
        return actor;
    }

}
