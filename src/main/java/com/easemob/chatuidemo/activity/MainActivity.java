package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.circle.MsgListFragment;
import com.zaldevia.app.friends.MyFriendsListFragment;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.utils.WebTaskCallback;

import java.util.Map;

/**
 * 消息主页，extra "pos"：0 会话列表，1 好友列表，2 群聊（群组列表页）。
 * 打开时按好友列表填充BaseApp的聊天好友。
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, WebTaskCallback {
	public static final int POS_MSG = 0;
	public static final int POS_FRIENDS = 1;
	public static final int POS_GROUPS = 2;
	private static final int WEB_CONTACT_LIST = 11;

	View mBtnMsg, mBtnFriends, mBtnGroups;
	int currentPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pos = getIntent().getIntExtra("pos", POS_MSG);
		if (pos == POS_GROUPS) {
			// 群聊是单独的页面，直接打开
			startActivity(new Intent(this, GroupsActivityKingtb.class));
			finish();
			return;
		}
		setContentView(R.layout.chat_main_activity);
		mBtnMsg = findViewById(R.id.chat_main_btn_msg);
		mBtnFriends = findViewById(R.id.chat_main_btn_friends);
		mBtnGroups = findViewById(R.id.chat_main_btn_groups);
		mBtnMsg.setOnClickListener(this);
		mBtnFriends.setOnClickListener(this);
		mBtnGroups.setOnClickListener(this);
		showTab(pos == POS_FRIENDS ? POS_FRIENDS : POS_MSG);
		HttpMethods.WeiboFriendsListForHuan(mContext, this, WEB_CONTACT_LIST);
	}

	private void showTab(int pos) {
		if (pos == currentPos)
			return;
		currentPos = pos;
		mBtnMsg.setSelected(pos == POS_MSG);
		mBtnFriends.setSelected(pos == POS_FRIENDS);
		// 丢掉上一个标签里打开的页面（如搜索好友）
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Fragment fragment;
		if (pos == POS_FRIENDS) {
			fragment = Fragment.instantiate(this, MyFriendsListFragment.class.getName(), new Bundle());
		} else {
			fragment = MsgListFragment.newInstance(mContext);
		}
		initFragment(fragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_main_btn_msg:
			showTab(POS_MSG);
			break;
		case R.id.chat_main_btn_friends:
			showTab(POS_FRIENDS);
			break;
		case R.id.chat_main_btn_groups:
			startActivity(new Intent(this, GroupsActivityKingtb.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_CONTACT_LIST:
			FriendsListBean bean = (FriendsListBean) obj;
			if (bean.isCodeOk()) {
				Map<String, FriendsListData> contacts = BaseApp.getInstance().getContactList();
				contacts.clear();
				for (FriendsListData data : bean.list) {
					contacts.put(data.getHuanUserName(), data);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
	}

	@Override
	public void onWebTaskNetError(int what) {
	}
}
