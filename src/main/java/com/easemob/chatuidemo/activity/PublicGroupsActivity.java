package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.my.base.BaseApp;
import com.my.utils.simpletask.DataLoader;
import com.my.utils.simpletask.SimpleAsyncTask;
import com.zaldevia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开群：列出环信服务器上的公开群组（后台线程取），点击进入群聊
 */
public class PublicGroupsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DataLoader<List<EMGroupInfo>> {
	ListView mListView;
	List<EMGroupInfo> mGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_groups_activity);
		setTitle(getString(R.string.group_public));
		setTitleLeftButton(this);
		mListView = (ListView) findViewById(R.id.public_groups_list);
		mListView.setOnItemClickListener(this);
		new SimpleAsyncTask<List<EMGroupInfo>>(this, this).execute();
	}

	@Override
	public List<EMGroupInfo> dataLoad() {
		try {
			return EMGroupManager.getInstance().getAllPublicGroupsFromServer();
		} catch (EaseMobException e) {
			return null;
		}
	}

	@Override
	public void onResult(List<EMGroupInfo> groups) {
		if (groups == null) {
			BaseApp.showToast(R.string.app_net_exc);
			return;
		}
		mGroups = groups;
		List<String> names = new ArrayList<String>();
		for (EMGroupInfo group : mGroups) {
			names.add(group.getGroupName());
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_string_list_item, R.id.pop_text, names));
		findViewById(R.id.public_groups_empty).setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.base_btn_back)
			finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		intent.putExtra("groupId", mGroups.get(position).getGroupId());
		startActivity(intent);
	}
}
