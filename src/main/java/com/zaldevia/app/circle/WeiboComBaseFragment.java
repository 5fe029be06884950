/*
 * Shows a company home page with a header, a follow button, a share action and three tabs (news,
 * servers, info) hosted in a child container. onCreate inflates the view, reads the company id and
 * shows the news tab at once, then fetches the company detail. Only that result fills mDetailBean,
 * the header and the share texts. The servers and info tabs and the follow button depend on that
 * bean, so they refetch when it is missing. onWebResult and onWebTaskNetError route results by the
 * WEB_* codes passed with each request.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ComServerInfoDetailBean;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.friends.FriendsBaseFragment;
import com.zaldevia.app.other.UmengShareUtils;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.view.CustomDialog;
import com.zaldevia.app.view.MyScrollView;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class WeiboComBaseFragment extends BaseFragment implements View.OnClickListener , WebTaskCallback{
	/**
	 * Set in onAttach, which runs before onCreate. onCreate inflates and builds dialogs with it,
	 * so it must not move later.
	 */
	BaseFragmentActivity mContext;
	MySharedPreferences mySharedPreferences;
	FragmentManager mFragmentManager;
	MyScrollView mScrollView;
	View mBtnNews;
	View mBtnServers;
	View mBtnInfo;
	LoadingProgressDialog mProgress;
	
	ComServerInfoDetailBean mDetailBean;
	String id;
	private List<String> infos;//0.控件标题1.摘要
	
	/**
	 * Only passes the context to Fragment.instantiate and adds no arguments itself. initData later
	 * reads "id" from getArguments().
	 */
	public static WeiboComBaseFragment newInstance(BaseActivity context) {
		WeiboComBaseFragment f = (WeiboComBaseFragment) Fragment.instantiate(context, WeiboComBaseFragment.class.getName());
		return f;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseFragmentActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built here rather than in onCreateView, which just returns it. initViews
		// must run before initData because setModeView toggles the tab buttons that initViews
		// looks up.
		mView = LayoutInflater.from(mContext).inflate(R.layout.circle_cominfo_base_activity, null, false);
		initViews();
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}
	
	public void initViews() {
		mProgress=new LoadingProgressDialog(mContext);
		setTitleLeftButton(this);
		setTitle("公司主页");
		setTitleRightText(R.string.app_share,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share link combines the company id with the current person id, so it can
				// only be built once initData has set id.
				String 	shareUrl="http://service.example:8092/cms//wap/company.do?m=index&companyCode="+id+"&op=share&operatorId="+LoginBean.getPersonId();
				// Index 0 is the title and index 1 the summary, both filled only after a
				// successful WEB_GET_DETAIL; before that the detail is requested again instead.
				if(infos==null){
					getDetailBean();
					return;
				}
				new UmengShareUtils(mContext).setShareContent(infos.get(0),infos.get(1))
				.setShareUrl(shareUrl)
				.doShare();
				
			}
		});
		
		mView.findViewById(R.id.base_bar_top_view).setBackgroundResource(R.drawable.black_transparent_bg_for_whitetext);
		
		mBtnNews =  mView.findViewById(R.id.weibo_comnews);
		mBtnServers = mView.findViewById(R.id.weibo_comservers);
		mBtnInfo = mView.findViewById(R.id.weibo_comnamecar);
		
		mBtnNews.setOnClickListener(this);
		mBtnServers.setOnClickListener(this);
		mBtnInfo.setOnClickListener(this);
		
	}
	
	private void initData() {
		
		// A null or empty "id" argument falls back to the logged-in user's own company code. So
		// opening with no id shows the user's company.
		id=getArguments().getString("id");
		if(TextUtils.isEmpty(id)){
			id=LoginBean.getInstance().BELONG_COM_CODE;
		}
		// Tabs go through the child manager, so the tab fragments live inside this fragment's
		// circle_list_fragment container.
		mFragmentManager = getChildFragmentManager();
		mySharedPreferences = new MySharedPreferences(mContext);
		// currentMode starts as MODE_NEWS, which needs no detail, so the news list shows before
		// the detail request returns.
		setModeView();
		getDetailBean();
	}
	
	/**
	 * Shows the progress dialog. It is dismissed in onWebResult, onWebTaskNetError or
	 * onWebTaskCancel.
	 */
	private void getDetailBean() {
		mProgress.show();
		HttpMethods.ComServerDetailBean(mContext, id, this, WEB_GET_DETAIL);
	}
	
	/**
	 * Runs only after a successful detail result, so mDetailBean is set. Concatenating with ""
	 * turns each field into text before setText.
	 */
	private void setUsrView() {
		TextView name = (TextView) mView.findViewById(R.id.weibo_user_name);
		TextView fansNum = (TextView) mView.findViewById(R.id.weibo_com_fansnum);
		TextView scanNum = (TextView) mView.findViewById(R.id.weibo_com_scancount);
		TextView sign = (TextView) mView.findViewById(R.id.weibo_com_sign);
		ImageView photo = (ImageView) mView.findViewById(R.id.weibo_user_photo);
		
		name.setText(mDetailBean.NAME + "");
		fansNum.setText("粉丝：" +mDetailBean.FANS_COUNT);
		scanNum.setText("人气：" +mDetailBean.SCAN_COUNT);
		sign.setText(mDetailBean.INTRO + "");
		BaseActivity.imageLoader.displayImage(mDetailBean.LOGO_PATH, photo, BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
		
		setCareView(); 
		// The company-members button only gets its listener once the detail has arrived.
		mView.findViewById(R.id.weibo_btn_companylist).setOnClickListener(this);;
	}
	
	DialogInterface.OnClickListener  loginDialogListener  =new DialogInterface.OnClickListener() {
		// 跳转到登陆界面
		@Override
		public void onClick(DialogInterface dialog, int which) {
	
			BaseFragmentActivity.toFragment(mContext);
		}
	};

	/**
	 * Runs after each detail result and each successful follow toggle, replacing the listener and
	 * relabelling the button from isCare. It does nothing while mDetailBean is null.
	 */
	public void setCareView() {
		if(mDetailBean!=null){
			Button btnCare = (Button) mView.findViewById(R.id.weibo_btn_addcare);
			btnCare.setOnClickListener(new View.OnClickListener(
					) {
						
						@Override
						public void onClick(View v) {
							// A user whose phone number and name both equal Constans.DEFAULTNAME
							// is treated as not logged in and gets the warning dialog instead of a
							// request.
							if(LoginBean.getInstance().PHONE_NUMBER.equals(Constans.DEFAULTNAME)&&Constans.DEFAULTNAME.equals(LoginBean.getInstance().name)){
								CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
								builder.setTitle(R.string.app_warn);
								builder.setMessage(R.string.app_warn_login_msg);
								builder.setPositiveButton(R.string.app_ok, loginDialogListener);
								CustomDialog dialog=builder.create();
								dialog.show();
								return;
							}
							mProgress.show();
							// Sends the bean's COMPANY_CODE, not id. The result comes back as
							// WEB_ADDCARE.
							HttpMethods.WeiboAddtoCareCom(mContext, mDetailBean.COMPANY_CODE, WeiboComBaseFragment.this,WEB_ADDCARE);
						}
					});
			// Following your own company is hidden with INVISIBLE, which keeps its layout space.
			// Nothing here sets it visible again.
			if(mDetailBean.COMPANY_CODE.equals(LoginBean.getInstance().BELONG_COM_CODE)){
				btnCare.setVisibility(View.INVISIBLE);
			}
			if(mDetailBean.isCare){
				btnCare.setText("取消关注");
			}else{
				btnCare.setText("+关注");
			}
		}
	
	}
	
	/**
	 * Re-enables all three tab buttons, then disables the selected one so it cannot be tapped
	 * again. For servers or info with no detail yet, it refetches and returns before any
	 * transaction. onWebResult never calls this method, so that tab appears only on a later tap.
	 */
	private void setModeView() {
		mBtnInfo.setEnabled(true);
		mBtnNews.setEnabled(true);
		mBtnServers.setEnabled(true);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int content = R.id.circle_list_fragment;
		// All tabs share one tag, and replace removes whatever fragment the container held.
		String tag = "whatever";
		Fragment currentF = null;
		switch (currentMode) {
		case MODE_NEWS:
			currentF = WeiboExpandListFragmentNew.newInstance(mContext,
							3, 	id);
					mBtnNews.setEnabled(false);
					
			
			break;
		case MODE_SERVERS:
			if(mDetailBean==null){
				getDetailBean();
				return;
			}
			currentF = WeiboComServersFragment.newInstance(mContext,id,mDetailBean);
			mBtnServers.setEnabled(false);
			break;
		case MODE_INFO:
			if(mDetailBean==null){
				getDetailBean();
				return;
			}
			currentF = WeiboComServerInfoFragment.newInstance(mContext,mDetailBean);
			mBtnInfo.setEnabled(false);
			break;
		default:
			break;
		}
		currentFragment = currentF;
		ft.replace(content, currentF, tag);
		// commitAllowingStateLoss commits even after the activity saved its state, at the cost of
		// the change being lost if that state is restored.
		ft.commitAllowingStateLoss();
	}
	
	
	
	/**
	 * Reached from the refresh_view click. It only shows the progress dialog.
	 */
	private void getHomeData() {
		mProgress.show();
	}
	
	Fragment currentFragment;
	/**
	 * currentMode picks the tab in setModeView. Each tab click sets it first and then calls
	 * setModeView.
	 */
	private static final int MODE_NEWS = 1;
	private static final int MODE_SERVERS = 2;
	private static final int MODE_INFO = 3;
	private int currentMode = MODE_NEWS;
	
	static final int RESULT_UPDATA_VERSION =11;
	/**
	 * These codes go out as the what of each request and come back to onWebResult and
	 * onWebTaskNetError to pick the branch.
	 */
	static final int WEB_ADDCARE = 12;
	static final int WEB_GET_DETAIL = 13;
	static final int WEB_SET_CITY = 14;
	
	private void setEmptyView() {
	}
	
	
	/**
	 * Swaps the container to a WeiboListFragment tagged by its class name.
	 */
	private void setListView() {
		
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int content = R.id.circle_list_fragment;
		String tag = WeiboListFragment.class.getName() ;
		WeiboListFragment f ;
		f = WeiboListFragment.newInstance(mContext);
		ft.replace(content, f, tag);

		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			// If onPopBack reports that nothing was popped, the whole activity closes.
			if(!mContext.onPopBack()){
				mContext.finish();
			}
			
			break;
		case R.id.refresh_view:
			getHomeData();
			break;
		case R.id.weibo_comnews:
			currentMode = MODE_NEWS;
			setModeView();
			break;
		case R.id.weibo_com_ad:
			WebViewActivity.toWebView(mContext,
					"http://d.example/promo/ad.html", "推广");
			break;
		case R.id.weibo_comservers:
			currentMode = MODE_SERVERS;
			setModeView();
			break;
		case R.id.weibo_comnamecar:
			currentMode = MODE_INFO;
			setModeView();
			break;
		case R.id.weibo_btn_companylist:
			Bundle b=new Bundle();
			b.putString("id", id);
			b.putString("type", "companyPersonList");
			// Passes the company id with type "companyPersonList" to FriendsBaseFragment, using
			// request code 12.
			BaseFragmentActivity.toFragmentRequest(mContext, FriendsBaseFragment.class, b,12);
			break;
		default:
			break;
		}
		
	}
		
	@Override
	public void onWebResult(Object obj, int what) {
		UserActBean beanA;
		switch (what) {
		case WEB_ADDCARE:
			mProgress.dismiss();
			beanA = (UserActBean) obj;
			if(beanA.isCodeOk()){
				// On success the follow state is flipped locally instead of refetched. For
				// example, isCare false becomes true, and setCareView then shows the unfollow
				// label.
				mDetailBean.isCare = !mDetailBean.isCare;
				setCareView();
			}
			break;
		case WEB_GET_DETAIL:
			mProgress.dismiss();
			ComServerInfoDetailBean bean = (ComServerInfoDetailBean) obj;
			if(bean.isCodeOk()){
				mDetailBean = bean;
				// The list is created once, and each successful detail appends two more entries.
				// After a second fetch (from share or a tab) it holds four, and share still reads
				// entries 0 and 1.
				if(infos==null){
					infos=new ArrayList<String>();
				}
				if (null==mDetailBean.getNAME()||""==mDetailBean.getINTRO()) {
					infos.add("");
				}else{infos.add(mDetailBean.getNAME());}
				// An empty intro is replaced by the name in both the bean and the summary. For
				// example, NAME "X" with INTRO "" gives infos ["X", "X"], and the info tab shows
				// "X" as content.
				if(TextUtils.isEmpty(mDetailBean.getINTRO())){
					mDetailBean.setINTRO(mDetailBean.getNAME());
					infos.add(mDetailBean.getNAME());
				}else{
					infos.add(mDetailBean.getINTRO());
				}
				setUsrView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {
		// A cancelled request only dismisses the progress dialog, leaving mDetailBean and the
		// views as they were.
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		switch (what) {
		// Follow and detail requests get a toast here; other codes are ignored.
		case WEB_GET_DETAIL:
		case WEB_ADDCARE:
			BaseApp.showToast(R.string.app_net_exc);
			mProgress.dismiss();
			setEmptyView();
			break;
		default:
			break;
		}
		
	}
}
