/*
 * Shows the user's orders as four status tabs, each backed by an OrderListFragment placed in
 * order_fragment_content. onCreateView inflates the layout, wires the title back button and the
 * four radio buttons, then shows type 0. Each newly checked radio button replaces the child list
 * with a new one for its type. onAttach must run before onCreateView, because setListFragment
 * passes mContext to OrderListFragment.newInstance. The WebTaskCallback methods handle the load
 * and save request codes, but this class starts no web request itself.
 */
package com.zaldevia.app.personinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zaldevia.app.R;
import com.zaldevia.app.bean.ReceiptAddListBean;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener,
		WebTaskCallback, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request codes that onWebResult and onWebTaskNetError compare against the "what" argument of
	 * a callback.
	 */
	private final int HANDLER_LOAD_DATA = 0;
	private final int HANDLER_SAVE_DATA = 1;
	/**
	 * The list fragment most recently created and committed by setListFragment.
	 */
	OrderListFragment currentFragment;

	private LoadingProgressDialog mProgress;

	BaseFragmentActivity mContext;
	FragmentManager mFragmentManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity is a BaseFragmentActivity;
		// setListFragment passes this context to OrderListFragment.newInstance.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout_* attributes in my_order are not applied.
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.my_order,
				null, false);
		// initView must come first, because initData reaches setListFragment, which needs the
		// mFragmentManager set in initView.
		initView();
		initData();
		return mView;
	}

	private void initData() {
		// The first list shown is type 0, the same type onCheckedChanged gives the
		// my_order_btnUnPay button.
		setListFragment(0);
	}

	private void initView() {
		mProgress = new LoadingProgressDialog(getActivity());

		// The child fragment manager ties each list fragment to this fragment's lifecycle, not to
		// the activity's.
		mFragmentManager = getChildFragmentManager();
		setTitle("我的订单");
		setTitleLeftButton(this);

		RadioButton btnF = (RadioButton) mView
				.findViewById(R.id.my_order_btnUnPay);
		RadioButton btnD = (RadioButton) mView
				.findViewById(R.id.my_order_btnFinish);
		RadioButton btnWR = (RadioButton) mView
				.findViewById(R.id.my_order_btnUnRecv);
		RadioButton btnWS = (RadioButton) mView
				.findViewById(R.id.my_order_btnUnSend);
		btnF.setOnCheckedChangeListener(this);
		btnD.setOnCheckedChangeListener(this);
		btnWR.setOnCheckedChangeListener(this);
		btnWS.setOnCheckedChangeListener(this);
	}

	private void setListFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// replace removes whatever list is already in the container, so one list shows at a time;
		// the class name is its tag.
		ft.replace(
				R.id.order_fragment_content,
				(currentFragment = OrderListFragment.newInstance(mContext,
						type)), OrderListFragment.class.getName());
		// commitAllowingStateLoss does not throw if the activity has already saved its state, but
		// then the change can be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// base_btn_back is the title bar's left button, registered through
		// setTitleLeftButton(this).
		case R.id.base_btn_back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LOAD_DATA:// 加载收货信息
			mProgress.dismiss();
			ReceiptAddListBean bean = (ReceiptAddListBean) obj;
			break;
		case HANDLER_SAVE_DATA:// 保存收货信息

			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {

		if (what == HANDLER_LOAD_DATA) {
			// Only the two known request codes show a toast; any other code is ignored.
			BaseApp.showToast("收货信息加载失败");
		} else if (what == HANDLER_SAVE_DATA) {
			BaseApp.showToast("收货信息保存失败");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener also fires when a button is unchecked, so only the checked event loads a
		// list; that gives one replace per selection.
		if (isChecked) {
			switch (buttonView.getId()) {
			// The tab types 0 to 3 use the same numbers as the order_statu cases in
			// OrderListAdapter: 0 unpaid, 1 unsent, 2 unreceived, 3 finished.
			case R.id.my_order_btnUnPay:
				setListFragment(0);
				break;
			case R.id.my_order_btnUnSend:
				setListFragment(1);
				break;
			case R.id.my_order_btnUnRecv:
				setListFragment(2);
				break;
			case R.id.my_order_btnFinish:
				setListFragment(3);
				break;
			}
		}
	}

}
