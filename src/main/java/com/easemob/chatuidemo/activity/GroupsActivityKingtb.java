/*
 * Shows the logged-in user's chat groups fetched from the server and sends taps either to a group
 * chat or to group creation. onCreate binds an empty adapter, then getGroupList shows the loading
 * dialog and sends the request. onWebResult swaps in the returned rows and rebuilds the adapter.
 * Each of the three callbacks for this request dismisses the dialog, and a RESULT_OK from a screen
 * this activity started triggers a fresh fetch.
 */
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chatuidemo.adapter.GroupAdapterKingtb;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ChatGroupListBean;
import com.zaldevia.app.bean.ChatGroupListData;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivityKingtb extends BaseActivity implements WebTaskCallback{
	private static final int WEB_GROUPLIST = 11;
	LoadingProgressDialog mProgressDialog;
	/**
	 * Points at the most recently created instance until its onDestroy sets it back to null.
	 */
	public static GroupsActivityKingtb instance;
	private ListView groupListView;
	protected List<ChatGroupListData> grouplist;
	private GroupAdapterKingtb groupAdapter;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		grouplist = new ArrayList<ChatGroupListData>();
		groupListView = (ListView) findViewById(R.id.list);
		setListView();
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last row opens group creation; other rows are read from the adapter at
				// position - 1, so position 1 maps to item index 0.
				if (position == groupAdapter.getCount() - 1) {
					// 新建群聊
					startActivityForResult(new Intent(GroupsActivityKingtb.this, NewGroupActivity.class), 0);
				} else {
					// 进入群聊
					Intent intent = new Intent(GroupsActivityKingtb.this, ChatActivity.class);
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", groupAdapter.getItem(position - 1).getGroupIdOfHX());
					startActivityForResult(intent, 0);
				}
			}
		});
		groupListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on any touch while a view has focus and the window isn't set
				// to keep it hidden; returning false lets the list still scroll and take clicks.
				if (GroupsActivityKingtb.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(GroupsActivityKingtb.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		// Must exist before getGroupList runs, since that call shows it straight away.
		mProgressDialog = new LoadingProgressDialog(this);
		getGroupList();
	}
	
	private void getGroupList(){
		mProgressDialog.show();
		HttpMethods.ChatGroupList(mContext,LoginBean.getPersonId(),this,WEB_GROUPLIST);
	}

	private void setListView(){
		groupAdapter = new GroupAdapterKingtb(GroupsActivityKingtb.this, 1, grouplist);
		groupListView.setAdapter(groupAdapter);
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_GROUPLIST:
			ChatGroupListBean bean = (ChatGroupListBean) obj;
			if (bean.isCodeOk()) {
				LogUtil.i("onWebResult-->"+bean.rows.size());
				BaseApp.getInstance().setListGroup(bean.hashmap);
				// The reply's list replaces the field, so a new adapter is built rather than
				// notifying the old one, which still holds the previous list.
				grouplist = bean.rows;
				setListView();
			} else {
				BaseApp.showToast(bean.msg);
			}
			mProgressDialog.dismiss();
			break;

		default:
			break;
		}
	
	}

	@Override
	public void onWebTaskCancel() {
		mProgressDialog.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		mProgressDialog.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}

	
	public void onPublicGroups(View view) {
		startActivity(new Intent(this, PublicGroupsActivity.class));
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {// 刷新群组列表
			// NewGroupActivity and ChatActivity are both started with request code 0, so an OK
			// result from either one refetches the whole list.
			getGroupList();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

}
