// Stand-in for the Easemob chat SDK's EMMessage: a text message held in memory (type, chat type,
// direction, receipt, body, time).
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private Type mType;
	private ChatType mChatType = ChatType.Chat;
	private String mTo;
	private TextMessageBody mBody;
	private long mMsgTime;

	private EMMessage() {
	}

	/** A new outgoing message, stamped with the current time. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.mType = type;
		message.direct = Direct.SEND;
		message.mMsgTime = System.currentTimeMillis();
		return message;
	}

	public Type getType() {
		return mType;
	}

	public void setChatType(ChatType chatType) {
		mChatType = chatType;
	}

	public ChatType getChatType() {
		return mChatType;
	}

	/** The user name or group id the message goes to. */
	public void setReceipt(String to) {
		mTo = to;
	}

	public String getTo() {
		return mTo;
	}

	public void addBody(TextMessageBody body) {
		mBody = body;
	}

	public TextMessageBody getBody() {
		return mBody;
	}

	public long getMsgTime() {
		return mMsgTime;
	}
}
