/*
 * Holds one chat group row in private fields behind getters and setters, through which fastjson
 * fills it during ChatGroupListBean.parse.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupListData extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String groupId;// 聊天组ID

    private String groupName;// 聊天组名字

    private String groupIdOfHX;// 聊天组ID在环信中使用的字段

    private String nikeName;// 用户的昵称

    private String memberId;// 成员ID

    private String userNameOfHX;// 用户在环信中使用的名字

    /**
     * Returns an empty string instead of null or empty, so callers can use the id without a null
     * check.
     */
    public String getGroupId() {
        return TextUtils.isEmpty(groupId) ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * ChatGroupListBean uses this value as the key of its hashmap, so a null here becomes a null
     * key.
     */
    public String getGroupIdOfHX() {
        return groupIdOfHX;
    }

    public void setGroupIdOfHX(String groupIdOfHX) {
        this.groupIdOfHX = groupIdOfHX;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUserNameOfHX() {
        return userNameOfHX;
    }

    public void setUserNameOfHX(String userNameOfHX) {
        this.userNameOfHX = userNameOfHX;
    }

    /**
     * Only checks that result is a JSON object. The returned instance has every group field left
     * null, and null or invalid input gives null.
     */
    public static ChatGroupListData parseListDate(String result) {
        if (result == null) {
            return null;
        }
        try {
            // only validates that the input is JSON
            new JSONObject(result);
            ChatGroupListData data = new ChatGroupListData();
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
