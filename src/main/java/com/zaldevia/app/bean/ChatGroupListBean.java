/*
 * Parses the chat group list reply with fastjson into rows and total, then reads the result code
 * and message with org.json. It also indexes the rows by groupIdOfHX in hashmap so a group can be
 * found by that id.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatGroupListBean extends BaseBean {

    public static final String methodName = "qtbIMInterface.do?service=getMyChatGroup";

    public static final String serverUrl = "http://api.app-service.example:8092/cms/" + methodName;

    private static final long serialVersionUID = 8328429990037945332L;

    public ArrayList<ChatGroupListData> rows = new ArrayList<ChatGroupListData>();

    public Map<String,ChatGroupListData> hashmap=new HashMap<String,ChatGroupListData>();
    
    public int total;

    public String resultCode;

    public static ChatGroupListBean parse(final String result) {
        if(TextUtils.isEmpty(result))
            return null;
        try {
            ChatGroupListBean data = JSONObject.parseObject(result, ChatGroupListBean.class);
            data.parseBaseCodeMsg(new org.json.JSONObject(result));
            int length=data.rows.size();
            for(int i=0;i<length;i++){
                // Rows that share a groupIdOfHX overwrite each other, so the last one wins. Any
                // exception in parsing or indexing makes the whole result null.
                data.hashmap.put(data.rows.get(i).getGroupIdOfHX(), data.rows.get(i));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
