// Stand-in for the Easemob chat SDK's EMContactManager. There is no chat server here: a friend
// request is checked and recorded (user name and reason, in order) and counts as sent.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static EMContactManager sInstance;

	private final List<String[]> mRequests = new ArrayList<String[]>();

	private EMContactManager() {
	}

	public static synchronized EMContactManager getInstance() {
		if (sInstance == null) {
			sInstance = new EMContactManager();
		}
		return sInstance;
	}

	/** Sends a friend request to userName; fails when the name is empty. */
	public void addContact(String userName, String reason) throws EaseMobException {
		if (userName == null || userName.length() == 0) {
			throw new EaseMobException("用户名为空");
		}
		synchronized (mRequests) {
			mRequests.add(new String[] { userName, reason });
		}
	}
}
