/*
 * Holds one chat group member in public fields that fastjson fills directly when
 * ChatGroupMembersListBean parses a reply.
 */
package com.zaldevia.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupMembersListData extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String groupId;// 聊天组ID

    public String groupName;// 聊天组名字

    public String groupIdOfHX;// 聊天组ID在环信中使用的字段

    public String nikeName;// 用户的昵称

    public String memberId;// 成员ID

    public String userNameOfHX;// 用户在环信中使用的名字

    public String testGroupAfeng;

    /**
     * Only validates that result is a JSON object and returns an instance whose member fields are
     * all null. Null or invalid input gives null.
     */
    public static ChatGroupMembersListData parseListDate(String result) {
        if (result == null) {
            return null;
        }
        try {
            // only validates that the input is JSON
            new JSONObject(result);
            ChatGroupMembersListData data = new ChatGroupMembersListData();
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
