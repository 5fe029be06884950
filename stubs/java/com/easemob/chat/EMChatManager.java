// Stand-in for the Easemob chat SDK's EMChatManager. There is no chat server here: conversations
// live in memory, keyed by user name or group id, and a sent message is added to its conversation
// and counts as sent.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager sInstance;

	private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (sInstance == null) {
			sInstance = new EMChatManager();
		}
		return sInstance;
	}

	/** The conversation with a user (single chat) or a group (group id); made when first asked. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = mConversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			mConversations.put(username, conversation);
		}
		return conversation;
	}

	/** Sends a message to its receipt: it is stored in that conversation. */
	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message);
	}
}
