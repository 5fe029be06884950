// Stand-in for the Easemob chat SDK's EMGroupManager. The chat server can't be had here: the public
// groups are asked from the backend replacement, which holds the chat groups that the app's server
// creates, at a host name of the chat server's own, through the JVM's proxy settings as the app's
// requests go. It blocks, so callers run it off the main thread.
package com.easemob.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.exceptions.EaseMobException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final String PUBLIC_GROUPS_URL = "http://chat.example/publicgroups";
	private static EMGroupManager sInstance;

	private EMGroupManager() {
	}

	public static synchronized EMGroupManager getInstance() {
		if (sInstance == null) {
			sInstance = new EMGroupManager();
		}
		return sInstance;
	}

	/** The public groups on the chat server. */
	public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
		List<EMGroupInfo> groups = new ArrayList<EMGroupInfo>();
		try (InputStream in = new URL(PUBLIC_GROUPS_URL).openStream()) {
			JSONArray rows = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("rows");
			for (int i = 0; i < rows.size(); i++) {
				JSONObject row = rows.getJSONObject(i);
				groups.add(new EMGroupInfo(row.getString("groupIdOfHX"), row.getString("groupName")));
			}
		} catch (IOException | RuntimeException e) {
			throw new EaseMobException(String.valueOf(e));
		}
		return groups;
	}
}
