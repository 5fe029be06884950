/*
 * Runs a search screen with a keyword box, a search button and three filter buttons that exclude
 * each other; a child ShopSearchListFragment placed in nearby_list_zone shows the results. Each
 * search or filter change builds a new child fragment from the current searchKey and isGoodAuth
 * instead of updating the existing one. The chosen filter button is disabled to mark it. The view
 * is inflated once in onCreate and returned by onCreateView.
 */
package com.zaldevia.app.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class SearchBaseFragment extends BaseFragment implements
		View.OnClickListener, WebTaskCallback {
	BaseFragmentActivity mContext;
	ShopSearchListFragment currentFragment;
	LoadingProgressDialog mProgress;
	
	String searchKey;

	static final int WEB_STARS_LIST = 12;

	private static final int TYPE_YES = 1;
	private static final int TYPE_NO = 2;
	private static final int TYPE_NOLIMIT = 3;

	int type = TYPE_NOLIMIT;
	String isGoodAuth = "";

	/**
	 * The fragment is created through Fragment.instantiate with no arguments; the context is used
	 * only to resolve the class.
	 */
	public static SearchBaseFragment newInstance(BaseActivity context) {
		SearchBaseFragment f = (SearchBaseFragment) Fragment.instantiate(
				context, SearchBaseFragment.class.getName());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseFragmentActivity, because the cast fails otherwise and onClick
		// relies on its onPopBack.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating here depends on mContext from onAttach, which runs before onCreate.
		// onCreateView then hands back this same view each time it is called.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.nearby_search_base_activity, null, false);
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	EditText mETsearch;
	
	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);

		setTitle("企业搜索");
		setTitleLeftButton(this);
		
		mETsearch = (EditText) mView.findViewById(R.id.com_search_edit_search);
		// The keyboard's search action runs the same check as the search button. A blank or
		// whitespace-only key shows a toast and keeps the current results. Either way the search
		// action is consumed, and other actions return false for default handling.
		mETsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean actionValid = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					searchKey = mETsearch.getText().toString().trim();
					if(TextUtils.isEmpty(searchKey)){
						BaseApp.showToast("搜索关键字不能为空");
					}else{
						setListFragment();
					}
					actionValid = true;
				}
				return actionValid;
			}
		});

		mView.findViewById(R.id.com_search_btn_no).setOnClickListener(this);
		mView.findViewById(R.id.com_search_btn_unlimit)
				.setOnClickListener(this);
		mView.findViewById(R.id.com_search_btn_yes).setOnClickListener(this);
		mView.findViewById(R.id.search_btn_search).setOnClickListener(this);
	}

	/**
	 * The screen starts with the no-limit filter marked as chosen, and isGoodAuth already starts
	 * empty to match.
	 */
	private void initData(){
		type = TYPE_NOLIMIT;
		mView.findViewById(R.id.com_search_btn_unlimit).setEnabled(false);
	}
	
	/**
	 * All three buttons are enabled again, and then the chosen one is disabled. isGoodAuth is set
	 * to "1" for yes, "0" for no, or an empty string for no limit, and the list is reloaded. A
	 * filter change reloads with whatever searchKey holds, which is null before the first search.
	 */
	private void setCheckBoxView() {
		mView.findViewById(R.id.com_search_btn_no).setEnabled(true);
		mView.findViewById(R.id.com_search_btn_unlimit).setEnabled(true);
		mView.findViewById(R.id.com_search_btn_yes).setEnabled(true);

		switch (type) {
		case TYPE_YES:
			isGoodAuth = "1";
			mView.findViewById(R.id.com_search_btn_yes).setEnabled(false);
			setListFragment();
			break;
		case TYPE_NO:
			isGoodAuth = "0";
			mView.findViewById(R.id.com_search_btn_no).setEnabled(false);
			setListFragment();
			break;
		case TYPE_NOLIMIT:
			isGoodAuth = "";
			mView.findViewById(R.id.com_search_btn_unlimit).setEnabled(false);
			setListFragment();
			break;
		default:
			break;
		}
	}

	private void setListFragment() {
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The result fragment is placed in nearby_list_zone, replacing any earlier one.
		int content = R.id.nearby_list_zone;
		String tag = ShopListFragment.class.getName();
		currentFragment = ShopSearchListFragment.newInstance(mContext,searchKey,isGoodAuth);
		ft.replace(content, currentFragment, tag);
		// The transaction runs asynchronously, so the new fragment is not attached when this call
		// returns.
		ft.commit();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			LogUtil.i("onClick");
			// The activity first gets a chance to pop its own back stack, and it is finished only
			// when onPopBack returns false.
			if (!mContext.onPopBack())
				mContext.finish();
			break;
		case R.id.search_btn_search:
			// This is the same trim-and-check as the keyboard search action.
			searchKey = mETsearch.getText().toString().trim();
			if(TextUtils.isEmpty(searchKey)){
				BaseApp.showToast("搜索关键字不能为空");
			}else{
				setListFragment();
			}
			break;
		case R.id.com_search_btn_yes:
			type = TYPE_YES;
			setCheckBoxView();
			break;

		case R.id.com_search_btn_no:
			type = TYPE_NO;
			setCheckBoxView();
			break;

		case R.id.com_search_btn_unlimit:
			type = TYPE_NOLIMIT;
			setCheckBoxView();
			break;

		default:
			break;
		}
	}

	@Override
	public void onWebResult(final Object obj, final int what) {
		switch (what) {

		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(final int what) {
		// On a network error a toast is shown and the progress dialog is closed.
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}
}
