package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.UserActBean;
import com.my.base.BaseApp;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 新建群聊：在服务器上创建群组，成功后返回RESULT_OK
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener, WebTaskCallback {
	private static final int WEB_CREATE_GROUP = 11;
	LoadingProgressDialog mProgress;
	EditText mETName, mETDesc;
	CheckBox mCBPublic, mCBApproval;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_group_activity);
		setTitle(getString(R.string.group_new));
		setTitleLeftButton(this);
		mProgress = new LoadingProgressDialog(this);
		mETName = (EditText) findViewById(R.id.new_group_name);
		mETDesc = (EditText) findViewById(R.id.new_group_desc);
		mCBPublic = (CheckBox) findViewById(R.id.new_group_public);
		mCBApproval = (CheckBox) findViewById(R.id.new_group_approval);
		findViewById(R.id.new_group_btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		case R.id.new_group_btn_save:
			String name = mETName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				BaseApp.showToast(R.string.group_name_empty);
				return;
			}
			String desc = mETDesc.getText().toString().trim();
			mProgress.show();
			HttpMethods.ChatGroupCreatGroup(mContext, name, desc, mCBPublic.isChecked(), mCBApproval.isChecked(),
					new String[0], this, WEB_CREATE_GROUP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_CREATE_GROUP:
			mProgress.dismiss();
			UserActBean bean = (UserActBean) obj;
			if (bean.isCodeOk()) {
				BaseApp.showToast(R.string.group_create_success);
				setResult(RESULT_OK);
				finish();
			} else {
				BaseApp.showToast(bean.value);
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
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}
}
