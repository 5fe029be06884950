package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ChatGroupListData;
import com.my.base.BaseApp;

import java.util.List;

/**
 * 聊天页：单聊（chatType 1，userId为对方环信用户名）或群聊（chatType 2，groupId为环信群组ID），
 * 通过环信SDK显示和发送文字消息。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	int chatType;
	/** 对方环信用户名或群组ID */
	String toChatUsername;
	/** 标题上显示的对方昵称或群组名 */
	String mChatName;
	EMConversation conversation;
	ListView mListView;
	EditText mETContent;
	MessageAdapter mAdapter;

	/**
	 * 与好友单聊
	 */
	public static void toChatAcvity(Context context, String huanUserName, String nickName) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", CHATTYPE_SINGLE);
		intent.putExtra("userId", huanUserName);
		intent.putExtra("nickName", nickName);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		String title;
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			title = getIntent().getStringExtra("nickName");
			if (TextUtils.isEmpty(title))
				title = toChatUsername;
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
			ChatGroupListData group = BaseApp.getInstance().getListGroup().get(toChatUsername);
			title = (group == null || TextUtils.isEmpty(group.getGroupName())) ? toChatUsername : group.getGroupName();
		}
		mChatName = title + "";
		setTitle(mChatName);
		setTitleLeftButton(this);

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		mListView = (ListView) findViewById(R.id.chat_list);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		mETContent = (EditText) findViewById(R.id.chat_edit);
		findViewById(R.id.chat_btn_send).setOnClickListener(this);
		mAdapter.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		case R.id.chat_btn_send:
			String content = mETContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				BaseApp.showToast(R.string.msg_content_empty);
				return;
			}
			sendText(content);
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message);
		mETContent.setText("");
		mAdapter.refresh();
	}

	class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages;

		void refresh() {
			messages = conversation.getAllMessages();
			notifyDataSetChanged();
			if (getCount() > 0)
				mListView.setSelection(getCount() - 1);
		}

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_row_item, parent, false);
				holder = new ViewHolder();
				holder.row = (LinearLayout) convertView.findViewById(R.id.chat_row);
				holder.name = (TextView) convertView.findViewById(R.id.chat_row_name);
				holder.content = (TextView) convertView.findViewById(R.id.chat_row_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EMMessage message = getItem(position);
			boolean isSend = message.direct == EMMessage.Direct.SEND;
			holder.row.setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);
			holder.name.setText(isSend ? getString(R.string.chat_me) : mChatName);
			holder.content.setText(message.getBody() == null ? "" : message.getBody().getMessage());
			return convertView;
		}

		class ViewHolder {
			LinearLayout row;
			TextView name;
			TextView content;
		}
	}
}
