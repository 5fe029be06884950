/*
 * Loads and edits the user's single delivery address. onCreate inflates the form, binds the four
 * fields and the save button, then requests the address for LoginBean.getPersonId(). The load
 * response fills the fields from the first list entry and keeps its ADD_ID. Save sends the field
 * texts and that id through setReceiptAdd. The request code in each callback decides between the
 * load and save branches.
 */
package com.zaldevia.app.personinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ReceiptAddData;
import com.zaldevia.app.bean.ReceiptAddListBean;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 收货信息
 */
public class ReceiptAddFragment extends BaseFragment implements
		View.OnClickListener, WebTaskCallback {

	/**
	 * Request codes that separate the load and save responses in onWebResult and
	 * onWebTaskNetError.
	 */
	private final int HANDLER_LOAD_DATA = 0;
	private final int HANDLER_SAVE_DATA = 1;
	private EditText edtRecver;
	private EditText edtPhoneNum;
	private EditText edtPostCode;
	private EditText edtRecAdd;
	private LoadingProgressDialog mProgress;
	/**
	 * Stays null until a loaded address has a non-empty ADD_ID; it is sent with every save.
	 */
	private String addId = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in onCreate, before the load request, so the fields exist when the
		// response arrives.
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.receipt_add,
				null, false);
		setTitle("收货地址管理");
		setTitleLeftButton(this);
		
		// Must run before the request below, because the response handler writes to these fields
		// and dismisses mProgress.
		initView();

		// 加载收货信息
		HttpMethods.getReceiptAdd(getActivity(), LoginBean.getPersonId(),
				this, HANDLER_LOAD_DATA);
	}

	private void initView() {
		mProgress = new LoadingProgressDialog(getActivity());

		edtRecver = (EditText) mView.findViewById(R.id.receipt_add_edtRecver);
		edtPhoneNum = (EditText) mView.findViewById(R.id.receipt_add_edtPhoneNum);
		edtPostCode = (EditText) mView.findViewById(R.id.receipt_add_edtPostalCode);
		edtRecAdd = (EditText) mView.findViewById(R.id.receipt_add_edtAdd);
		
		mView.findViewById(R.id.receipt_add_btnSave).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Returns the view built in onCreate instead of inflating a new one.
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			getActivity().finish();
			break;
		case R.id.receipt_add_btnSave:
			mProgress.show();
			// The four texts are sent exactly as typed; nothing here checks them.
			HttpMethods.setReceiptAdd(getActivity(), LoginBean.getPersonId(),addId,
					edtRecver.getText().toString(),
					edtPhoneNum.getText().toString(),
					edtPostCode.getText().toString(),
					edtRecAdd.getText().toString(),
					this, HANDLER_SAVE_DATA);

			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LOAD_DATA:// 加载收货信息
			mProgress.dismiss();
			ReceiptAddListBean rBean = (ReceiptAddListBean) obj;
			// A null or empty list leaves the fields blank and addId unchanged.
			if (rBean!=null&&rBean.list.size()>0) {
				// Only the first address in the list is used.
				edtRecver.setText(rBean.list.get(0).REAL_PERSON);
				edtPhoneNum.setText(rBean.list.get(0).PHONE_NUMBER);
				edtPostCode.setText(rBean.list.get(0).POST_CODE);
				edtRecAdd.setText(rBean.list.get(0).ADDR_DETAIL);
				addId = rBean.list.get(0).ADD_ID;
				// An empty id becomes null, so the save sends the same id as when no address was
				// loaded.
				if(addId.equals("")){
					addId = null;
				}
			}
			break;
		case HANDLER_SAVE_DATA:// 保存收货信息
			mProgress.dismiss();
			ReceiptAddData result = (ReceiptAddData) obj;
			// Only the exact string "SUCCESS" counts as saved; any other code shows the failure
			// toast.
			if (result.resultCode.equals("SUCCESS")) {
				BaseApp.showToast("收货信息保存成功");
			} else {
				BaseApp.showToast("收货信息保存失败");
			}
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		// The dialog is closed first, then the toast is chosen by request code; any other code
		// shows nothing.
		mProgress.dismiss();
		if (what == HANDLER_LOAD_DATA) {
			BaseApp.showToast("收货信息加载失败");
		} else if (what == HANDLER_SAVE_DATA) {
			BaseApp.showToast("收货信息保存失败");
		}
	}

}
