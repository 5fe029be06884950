// Stand-in for the Easemob chat SDK's EMGroupInfo: a group's id and name.
package com.easemob.chat;

public class EMGroupInfo {
	private final String mGroupId;
	private final String mGroupName;

	public EMGroupInfo(String groupId, String groupName) {
		mGroupId = groupId;
		mGroupName = groupName;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public String getGroupName() {
		return mGroupName;
	}
}
