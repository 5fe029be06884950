// Stand-in for the Easemob chat SDK's EMGroupManager. The public groups live on the chat server,
// which can't be had here, so the list it gives is empty.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static EMGroupManager sInstance;

	private EMGroupManager() {
	}

	public static synchronized EMGroupManager getInstance() {
		if (sInstance == null) {
			sInstance = new EMGroupManager();
		}
		return sInstance;
	}

	/** The public groups on the chat server: none, as there is no server. */
	public List<EMGroupInfo> getAllPublicGroupsFromServer() {
		return new ArrayList<EMGroupInfo>();
	}
}
