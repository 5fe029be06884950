/*
 * Parses the chat group member list with fastjson, reads the result code with org.json, and
 * indexes members by userNameOfHX. The bean can be written to and read back from a fixed file
 * through ObjectCacheUtils.
 */
package com.zaldevia.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.my.utils.ObjectCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatGroupMembersListBean extends BaseBean {

    public static final String methodName = "qtbIMInterface.do?service=getChatGroupMembers";

    public static final String serverUrl = "http://api.app-service.example:8092/cms/" + methodName;

    private static final long serialVersionUID = 8328429990037945332L;

    public ArrayList<ChatGroupMembersListData> rows = new ArrayList<ChatGroupMembersListData>();

    public Map<String, ChatGroupMembersListData> hashmap = new HashMap<String, ChatGroupMembersListData>();

    public int total;

    public static ChatGroupMembersListBean parse(final String result) {
        if (TextUtils.isEmpty(result))
            return null;
        try {
            ChatGroupMembersListBean data = JSONObject.parseObject(result, ChatGroupMembersListBean.class);
            data.parseBaseCodeMsg(new org.json.JSONObject(result));
            int length = data.rows.size();
            for (int i = 0; i < length; i++) {
                // A later member with the same userNameOfHX replaces the earlier one in hashmap.
                data.hashmap.put(data.rows.get(i).userNameOfHX, data.rows.get(i));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String FILE_CACHE = "/data/data/com.zaldevia.app/chatgroupmemberslist.drarenix";

    /**
     * Casts the stored object to this type; a null passes through the cast unchanged.
     */
    public static ChatGroupMembersListBean getFromCache() {
        ChatGroupMembersListBean data = (ChatGroupMembersListBean) ObjectCacheUtils.readObject(FILE_CACHE);
        return data;
    }

    public void save() {
        ObjectCacheUtils.cacheObject(FILE_CACHE, this);
    }

    /**
     * Always false, so this list is treated as a single page.
     */
    public boolean hasMore() {
        return false;
    }

    /**
     * Only rows grow here. Hashmap and total keep the values from this bean's own parse, so
     * lookups by userNameOfHX miss the appended members.
     */
    public void addListBean(ChatGroupMembersListBean data) {
        this.rows.addAll(data.rows);
    }
}
