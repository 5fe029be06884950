/*
 * Explore tab screen: buttons open friends and messages in MainActivity with a pos extra,
 * favorites and the company wall as fragments, or the QR scanner, and a server-loaded list of link
 * items opens in a web view. Each onResume sends the unread-count and link-list requests, whose
 * replies come back to onWebResult keyed by the request code. A scanned code returns through
 * onActivityResult to onQrcodeGet, which routes it by markers in its text. The layout is inflated
 * once in onCreate and handed back by onCreateView.
 */
package com.zaldevia.app.explore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.MainActivity;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.IMessageUnreadMsgData;
import com.zaldevia.app.bean.MoreListBean;
import com.zaldevia.app.bean.MoreListData;
import com.zaldevia.app.bean.UpdateBean;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.home.ComWallBaseFragment;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.qrcode.CaptureActivity;
import com.zaldevia.app.user.FavBaseFragment;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.IntentUtils;
import com.my.utils.LogUtil;
import com.my.utils.SystemParamsUtils;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyListView;

public class ExploreFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback, AdapterView.OnItemClickListener{
	BaseFragmentActivity mContext;
	/**
	 * Request codes passed to HttpMethods and echoed back as what in onWebResult; they and
	 * GET_UNREAD_MSG must stay distinct so each reply reaches its own branch.
	 */
	static final int WEB_OTHER_LIST = 13, WEB_UPDATE_INFO = 14;
	String mSname, mScarname;
	MoreListBean mMoreListBean;
	LoadingProgressDialog mProgress;
	ListAdapter mListAdapter;
	private TextView txtUnread;
	private final int GET_UNREAD_MSG = 15;

	public static ExploreFragment newInstance(BaseActivity context) {
		Fragment fragment = Fragment.instantiate(context,ExploreFragment.class.getName());
		return (ExploreFragment) fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so mContext is already set when the layout is inflated.
		mContext = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflating here rather than in onCreateView builds the view once, so onCreateView returns
		// the same tree each time the fragment's view is requested.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.explore_activity, null, false);

		initViews();
		initData();	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}
	
	public void initViews(){
		mProgress = new LoadingProgressDialog(mContext);
		setTitle(R.string.home_explore);
		mView.findViewById(R.id.explore_qrcode).setOnClickListener(this);
		mView.findViewById(R.id.explore_myfriends).setOnClickListener(this);
		mView.findViewById(R.id.explore_comwall).setOnClickListener(this);
		mView.findViewById(R.id.explore_mymsg).setOnClickListener(this);
		mView.findViewById(R.id.explore_myfav).setOnClickListener(this);
		txtUnread = (TextView) mView.findViewById(R.id.explore_txtUnread);
	}
	
	private void initData(){
	}
	
	private void setUserView(){
		
	}
	
	private void getMoreList(){
		HttpMethods.MoreOtherList(mContext, "10002", this, WEB_OTHER_LIST);
	}

	/**
	 * A new adapter is built around the latest bean on every successful reply, so the list shows
	 * exactly the rows of the most recent response.
	 */
	private void setOtherListView() {
		mListAdapter = new ListAdapter(mMoreListBean);
		
		MyListView listView = (MyListView) mView.findViewById(R.id.explor_listview);
		listView.setAdapter(mListAdapter);

		listView.setOnItemClickListener(this);
	} 

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.base_btn_back://与其他不同，是tab的
			((BaseTabActivity)mContext.getParent()).mMainTabBut1.performClick();
			break;
		case R.id.explore_myfriends:
			intent = new Intent(mContext,MainActivity.class);
			intent.putExtra("pos", MainActivity.POS_FRIENDS);
			startActivity(intent);
			break;
		case R.id.explore_mymsg:
			intent = new Intent(mContext,MainActivity.class);
			intent.putExtra("pos", MainActivity.POS_MSG);
			startActivity(intent);
			break;
		case R.id.explore_myfav:
			BaseFragmentActivity.toFragment(mContext, FavBaseFragment.class);
			break;
		case R.id.explore_qrcode:
			intent = new Intent(mContext, CaptureActivity.class);
			startActivityForResult(intent, REQUEST_QRCODE);
			break;
		case R.id.explore_comwall:
			BaseFragmentActivity.toFragment(mContext, ComWallBaseFragment.class);
			break;
		case R.id.user_mana_shopinfo:{
			LoginActivity.showLoginDialog(mContext, LoginActivity.REQUEST_LOGIN);
			} break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position indexes the same list the adapter draws, so row n opens that item's
		// CONT_LINK_URL with its TITLE.
		if (mMoreListBean != null) {
			MoreListData data = mMoreListBean.list.get(position);
			WebViewActivity.toWebView(mContext, data.CONT_LINK_URL, data.TITLE);
		}
	}
	
	@Override
	public void onResume() {
		System.out.println("---Explore onResume");
		super.onResume();
		// Both requests are sent on each resume, so the unread label and the link list refresh
		// whenever the tab returns to the foreground.
		HttpMethods.getUnreadMsg(mContext, LoginBean.getPersonId(), this, GET_UNREAD_MSG);
		getMoreList();
	}
	
	/**
	 * REQUEST_QRCODE tags the scanner launch; results for any other request code take the else
	 * branch of onActivityResult.
	 */
	private final int REQUEST_QRCODE = 11, REQUEST_LOGIN = 12;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQUEST_QRCODE==requestCode){
        	if(resultCode == Activity.RESULT_OK){
        		// The decoded text is read from the "data" extra of the scanner's result.
        		String qrcode = data.getStringExtra("data");
        		onQrcodeGet(qrcode);
			}
        }else{
            if (resultCode == Activity.RESULT_OK) {
                setUserView();
            }
        }
    }
	@Override
	public void onWebResult(Object obj, int what) {
		switch(what){
		case WEB_OTHER_LIST:
			mProgress.dismiss();
			MoreListBean beanL = (MoreListBean) obj;
			// A reply whose code is not OK leaves the previous list and adapter in place.
			if (beanL.isCodeOk()) {
				mMoreListBean = beanL;	
				setOtherListView();
			}
			break;
		case WEB_UPDATE_INFO:
			mProgress.dismiss();
			final UpdateBean updateBean = (UpdateBean) obj;
			onUpdaeInfoGet(updateBean);
			break;
		case GET_UNREAD_MSG:{
				IMessageUnreadMsgData bean = (IMessageUnreadMsgData) obj;
				// The count is shown only when it has fewer than six characters and is not "0":
				// "3" gives the label with 3, while "0" or a six-character value clears it.
				if(bean.value.length()<6 && !bean.value.equals("0"))
					txtUnread.setText(bean.value+"条未读消息");
				else
					txtUnread.setText("");
			} break;
		}
		mProgress.dismiss();
	}
	
	/**
	 * Codes that fail isAppQrcodeUrl are opened externally only if they contain "http" and are
	 * otherwise ignored; matching codes are checked in order for the person, company, video, 3d
	 * and blk markers, and anything unmatched opens in the web view.
	 */
	private void onQrcodeGet(String qrCode){
		if (!isAppQrcodeUrl(qrCode.trim())) {
			if(qrCode.contains("http")){//其它
				IntentUtils.ViewUrl(mContext, qrCode);
			}
			return;
		}
		if (qrCode.contains("ut=person")) {	
			// The id is everything after the first "id=", so "...ut=person&id=42" yields "42".
			String pid = qrCode.substring(qrCode.indexOf("id=") + 3);
			Bundle bundle = new Bundle();
			bundle.putString("id", pid);
			BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class, bundle);
			return;
		}
		if (qrCode.contains("ut=company")) {
			String cid = qrCode.substring(qrCode.indexOf("id=") + 3);
			Bundle bundle = new Bundle();
			bundle.putString("id", cid);
			BaseFragmentActivity.toFragment(mContext, WeiboComBaseFragment.class, bundle);
			return;
		}
		if(qrCode.contains("ut=video")){
			// The text after "srchost" (seven characters skipped) is appended to the fixed host
			// prefix and handed to any app that plays video/mp4.
			String url = "http://d.example"+qrCode.substring(qrCode.indexOf("srchost") + 7);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, "video/mp4");
			startActivity(intent);
			return;
		}
		if(qrCode.contains("ut=3d")){
			WebViewActivity.toWebView(mContext, qrCode, "");
			return;
		}
		if(qrCode.contains("p=blk")){
			WebViewActivity.toWebView(mContext, qrCode, "");
			return;
		}
		
		//default view url
		WebViewActivity.toWebView(mContext, qrCode,"");
	}

	/**
	 * True only for an http scheme together with the expected host, both compared without regard
	 * to case.
	 */
	private static boolean isAppQrcodeUrl(String url) {
		Uri uri = Uri.parse(url);
		return "http".equalsIgnoreCase(uri.getScheme())
				&& "d.example".equalsIgnoreCase(uri.getHost());
	}

	private void onUpdaeInfoGet(final UpdateBean updateBean) {
		boolean isNeedUpdate = false;
		if (updateBean != null && updateBean.isSucess) {
			// An update is offered only when the installed version code is below the server's, for
			// example installed 10 against server 12; a failed or null reply falls through to the
			// up-to-date toast.
			if (SystemParamsUtils.getAPPVersonCode(mContext) < updateBean.versionCode) {
				isNeedUpdate = true;
			} else {
				isNeedUpdate = false;
			}
		}
		if (isNeedUpdate) {
			new CustomDialog.Builder(mContext).setMessage("软件有新的版本，是否更新？")
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							IntentUtils.ViewUrl(mContext, updateBean.downurl);
						}
					}).setNegativeButton(R.string.app_cancel, null).create().show();
		} else {
			BaseApp.showToast("您的软件已是最新版本");
		}
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}
	
	/**
	 * Back switches to the first tab of the parent tab activity and returns true so the press is
	 * consumed.
	 */
	@Override
	public boolean onBackPressed() {
		((BaseTabActivity)mContext.getParent()).mMainTabBut1.performClick();
		return true;
	}

	class ListAdapter extends BaseAdapter {
		private MoreListBean mListBean;

		public ListAdapter(MoreListBean bean) {
			mListBean = bean;
		}

		@Override
		public int getCount() {
			// A null bean gives zero rows.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public MoreListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.more_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.more_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MoreListData data = getItem(position);

			if (data != null) {
				holder.title.setText(new StringBuilder().append(data.TITLE)
						.toString());
			}

			return convertView;
		}

		private class ViewHolder {
			TextView title;
		}
	}

}
