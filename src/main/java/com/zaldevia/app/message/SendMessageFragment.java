/*
 * Runs a two-person chat screen with three requests that share the callbacks and are told apart by
 * what. History pages arrive newest-first, are reversed and are put in front of mList, which stays
 * oldest-first. After the first page, mPollRunnable starts a cycle: while the fragment is resumed,
 * it asks for new messages POLL_DELAY after each reply and appends them. A successful send appends
 * a locally built copy of the sent text. mList and the paging fields live on the fragment rather
 * than its view, so a recreated view keeps them.
 */
package com.zaldevia.app.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.IMessageListBean;
import com.zaldevia.app.bean.IMessageListData;
import com.zaldevia.app.bean.IMessageSendData;
import com.zaldevia.app.bean.WeiboMsgListData;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 私信会话。参数"FromUserInfo"（WeiboMsgListData）：fromId、fromName为对方，toId为自己。
 * 打开时取最近一页历史消息，"查看更早的消息"取更早的一页；显示期间每隔一段时间取对方的新消息；
 * 发送的消息成功后加到列表末尾。取到的对方消息由服务器记为已读。
 */
public class SendMessageFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback {

	/**
	 * Request codes handed back as what to onWebResult and onWebTaskNetError.
	 */
	private static final int WEB_HISTORY = 11;
	private static final int WEB_NEW_MSG = 12;
	private static final int WEB_SEND = 13;
	/** 每页历史消息条数 */
	static final int PAGE_SIZE = 20;
	/** 取新消息的间隔 */
	static final long POLL_DELAY = 5000;

	BaseFragmentActivity mContext;
	LoadingProgressDialog mProgress;
	WeiboMsgListData mFromUser;
	ListView mListView;
	EditText mETContent;
	View mViewMore;
	ListAdapter mListAdapter;
	/** 显示的消息，最早的在前 */
	ArrayList<IMessageListData> mList = new ArrayList<IMessageListData>();
	/** 已取到的历史页数 */
	int historyPage = 0;
	/** 是否还有更早的历史消息 */
	boolean hasMoreHistory;
	/**
	 * isHistoryLoaded holds polling back until the first page has arrived, isResumed follows
	 * onResume and onPause, and isPolling keeps at most one new-message request in flight.
	 */
	boolean isHistoryLoaded, isResumed, isPolling;
	/** 正在发送的内容，成功后显示 */
	String mSendingContent;
	Handler mHandler = new Handler();

	Runnable mPollRunnable = new Runnable() {
		@Override
		public void run() {
			// All three checks must pass: polling waits for the first history page, stops while
			// paused, and never overlaps a request that is still waiting for its reply.
			if (isResumed && isHistoryLoaded && !isPolling) {
				isPolling = true;
				HttpMethods.getNewMsg(mContext, getOtherId(), getMyId(), SendMessageFragment.this, WEB_NEW_MSG);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getArguments();
		if (extras != null)
			mFromUser = (WeiboMsgListData) extras.getSerializable("FromUserInfo");
		// Without the argument an empty WeiboMsgListData is used, so later field reads never meet
		// a null mFromUser.
		if (mFromUser == null)
			mFromUser = new WeiboMsgListData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.send_message_fragment, null, false);
		initViews();
		// Only the first view loads history; a view rebuilt later keeps mList and only restores
		// the more button.
		if (historyPage == 0) {
			getHistory();
		} else {
			mViewMore.setVisibility(hasMoreHistory ? View.VISIBLE : View.GONE);
		}
		return mView;
	}

	private void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		setTitle(mFromUser.fromName + "");
		setTitleLeftButton(this);
		mListView = (ListView) mView.findViewById(R.id.send_msg_listview);
		mListAdapter = new ListAdapter();
		mListView.setAdapter(mListAdapter);
		mETContent = (EditText) mView.findViewById(R.id.send_msg_edit);
		mViewMore = mView.findViewById(R.id.send_msg_more);
		mViewMore.setOnClickListener(this);
		mView.findViewById(R.id.send_msg_btn_send).setOnClickListener(this);
	}

	private String getMyId() {
		return LoginBean.getPersonId();
	}

	private String getOtherId() {
		return mFromUser.fromId;
	}

	/**
	 * 取下一页（更早的）历史消息
	 */
	private void getHistory() {
		mProgress.show();
		// Pages are requested from 1: with historyPage at 0 this asks for page 1, and after two
		// pages it asks for page 3.
		HttpMethods.getHistroyMsg(mContext, getOtherId(), getMyId(), (historyPage + 1) + "", PAGE_SIZE + "", this, WEB_HISTORY);
	}

	private void sendMsg() {
		String content = mETContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			BaseApp.showToast(R.string.msg_content_empty);
			return;
		}
		LoginBean me = LoginBean.getInstance();
		// Kept because the send reply is only checked for its result code; on success this text
		// becomes the displayed message.
		mSendingContent = content;
		mProgress.show();
		HttpMethods.sendMsg(mContext, getMyId(), me == null ? "" : me.name + "", getOtherId(), mFromUser.fromName + "", content, this,
				WEB_SEND);
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		// The first poll comes POLL_DELAY after resuming, and it sends nothing until history has
		// loaded.
		mHandler.postDelayed(mPollRunnable, POLL_DELAY);
	}

	@Override
	public void onPause() {
		isResumed = false;
		// A reply already in flight still arrives, but nextPoll then skips rescheduling because
		// isResumed is false.
		mHandler.removeCallbacks(mPollRunnable);
		super.onPause();
	}

	private void nextPoll() {
		// Removing first keeps at most one pending runnable, for example when onResume and the
		// first history reply both schedule one.
		mHandler.removeCallbacks(mPollRunnable);
		if (isResumed)
			mHandler.postDelayed(mPollRunnable, POLL_DELAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			if (!mContext.onPopBack())
				mContext.finish();
			break;
		case R.id.send_msg_more:
			getHistory();
			break;
		case R.id.send_msg_btn_send:
			sendMsg();
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_HISTORY:
			mProgress.dismiss();
			IMessageListBean history = (IMessageListBean) obj;
			historyPage++;
			// total为全部条数，多于已取各页的条数时还有更早的一页
			hasMoreHistory = history.total > historyPage * PAGE_SIZE;
			// 每页按新到旧排列；翻成旧到新后，更早的一页放在前面
			Collections.reverse(history.list);
			mList.addAll(0, history.list);
			mListAdapter.notifyDataSetChanged();
			// Only the first page scrolls to the newest message; older pages are added at the top
			// without scrolling.
			if (historyPage == 1)
				scrollToBottom();
			// With total 45 and PAGE_SIZE 20, the button stays after page 1 (45 > 20) and page 2
			// (45 > 40), and hides after page 3 (45 > 60 fails).
			mViewMore.setVisibility(hasMoreHistory ? View.VISIBLE : View.GONE);
			// Polling starts once, on the first page; further pages don't restart it.
			if (!isHistoryLoaded) {
				isHistoryLoaded = true;
				nextPoll();
			}
			break;
		case WEB_NEW_MSG:
			isPolling = false;
			IMessageListBean newMsg = (IMessageListBean) obj;
			if (!newMsg.list.isEmpty()) {
				mList.addAll(newMsg.list);
				mListAdapter.notifyDataSetChanged();
				scrollToBottom();
			}
			nextPoll();
			break;
		case WEB_SEND:
			mProgress.dismiss();
			IMessageSendData send = (IMessageSendData) obj;
			// Calling equals on the constant sends a null result code to the failure branch.
			if (IMessageSendData.CODE_OK.equals(send.resultCode)) {
				IMessageListData data = new IMessageListData();
				data.fromId = getMyId();
				data.fromName = LoginBean.getInstance() == null ? "" : LoginBean.getInstance().name;
				data.toId = getOtherId();
				data.toName = mFromUser.fromName;
				data.content = mSendingContent;
				data.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
				mList.add(data);
				mListAdapter.notifyDataSetChanged();
				scrollToBottom();
				// The input is cleared only on success, so failed text stays for another try.
				mETContent.setText("");
			} else {
				BaseApp.showToast(R.string.msg_send_fail);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		switch (what) {
		case WEB_NEW_MSG:
			// 轮询失败不打扰用户，下次再取
			isPolling = false;
			nextPoll();
			break;
		case WEB_SEND:
			mProgress.dismiss();
			BaseApp.showToast(R.string.msg_send_fail);
			break;
		default:
			// A failed history request leaves historyPage unchanged, so the more button asks for
			// the same page again.
			mProgress.dismiss();
			BaseApp.showToast(R.string.app_net_exc);
			break;
		}
	}

	private void scrollToBottom() {
		if (mListAdapter.getCount() > 0)
			mListView.setSelection(mListAdapter.getCount() - 1);
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public IMessageListData getItem(int position) {
			return mList.get(position);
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
			IMessageListData data = getItem(position);
			// Rows are aligned and named by sender. Messages from my id go on the right, labelled
			// as me. Others go on the left with their name, or with the partner's name when theirs
			// is empty.
			boolean isMine = getMyId().equals(data.fromId);
			holder.row.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
			String name = isMine ? getString(R.string.chat_me) : (TextUtils.isEmpty(data.fromName) ? mFromUser.fromName : data.fromName);
			holder.name.setText(name + "  " + (data.createTime == null ? "" : data.createTime));
			holder.content.setText(data.content + "");
			return convertView;
		}

		class ViewHolder {
			LinearLayout row;
			TextView name;
			TextView content;
		}
	}
}
