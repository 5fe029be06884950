/*
 * Shows a three-page swipeable guide and, when the user drags past the last page, logs in with a
 * default account and then opens the main tabs. The adapter builds every page view up front. The
 * circle indicator is bound to the pager and passes page events on to this activity:
 * onPageSelected tracks the current page, and onPageScrolled watches for a drag on the last page
 * that stops moving. That overscroll calls goHome, which marks the guide as done and sends a login
 * request. The reply arrives in onWebResult, or a failure arrives in onWebTaskNetError. The Enter
 * button on the last page goes straight to LoginActivity instead.
 */
package com.zaldevia.app.loading;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstLoadingActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener,WebTaskCallback {

	final static private String TAG = "FirstLoadingActivity";

	MySharedPreferences mSp;
	Activity mContext;
	ViewPager mViewPager;
	ViewPagerAdapter mAdapter;
	CirclePageIndicator mIndicator;
	
	ImageLoader imageLoader;
	private final int LOADING_PAUSE_TIME = 2000;

	/** 当前页下标 */
	private int currentIndex;

	/** 是否已跳转主界面 */
	boolean isGOhome = false;

	/** 是否正在拖动 */
	boolean isScrolling = false;
	/**
	 * Counts consecutive onPageScrolled calls on the last page whose pixel offset equals the
	 * previous call's offset; any change resets it to 0.
	 */
	int not_move_count = 0;
	/**
	 * Pixel offset from the previous onPageScrolled call, updated on every page, not only the
	 * last.
	 */
	int lastValue;
	public AnimateFirstDisplayListener defautDisplaylitener;
	public DisplayImageOptions defautOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_guid_activity);

		initViews();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.loading_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.loading_indicator);
	}

	private void initData() {
		mContext = this;
		
		ArrayList<Integer> listRes = new ArrayList<Integer>();
		listRes.add(R.drawable.loading_guide_1);
		listRes.add(R.drawable.loading_guide_2);
		listRes.add(R.drawable.loading_guide_3);

		// Three drawables give three pages, so getCount returns 3 and the last page is index 2.
		mAdapter = new ViewPagerAdapter(mContext,listRes,BaseActivity.imageLoader);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		// The listener goes on the indicator because setViewPager routes the pager's page events
		// through the indicator, which forwards them here.
		mIndicator.setOnPageChangeListener(this);
		
		mSp = new MySharedPreferences(mContext);
		mSp.getAutoUpdate();

	}
	
	private void initImageLoader() {
		imageLoader = BaseActivity.imageLoader;
		imageLoader.resume();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling and idle both clear the flag, so only a finger drag feeds the overscroll check.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Only the last page can end the guide; currentIndex comes from onPageSelected and starts
		// at 0.
		if (currentIndex == mAdapter.getCount() - 1) {
			if (isScrolling) {
				// Example on the last page: while a drag leaves positionOffsetPixels unchanged,
				// say at 0, four callbacks in a row raise not_move_count to 1, 2, 3 and 4, and the
				// fourth calls goHome; one changed value in between sets it back to 0.
				if (lastValue > positionOffsetPixels) {
					not_move_count = 0;
				} else if (lastValue < positionOffsetPixels) {
					not_move_count = 0;
				} else if (lastValue == positionOffsetPixels) {
					// 不动
					++not_move_count;
					if (not_move_count >= 4) {// 最后一页拖动时连续多次不动，认为是滑到头了
						if (!isGOhome) {
							// 跳转到主界面！
							goHome();
						}
					}

				}
			}
		}
		lastValue = positionOffsetPixels;
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		LogUtil.i("currentIndex--->" + currentIndex);
	}

	private void goHome() {
		// Does nothing once the activity is finishing, so no login starts after it has been
		// closed.
		if (!mContext.isFinishing()) {
			// Runs before the request, so the guide is recorded as done even if the login then
			// fails.
			setGuided();
			Log.e(TAG, "GoHomeRun!!");
			// Set while the login is under way, so further overscroll callbacks start no second
			// one. The reply comes back tagged HANDLER_DEFAULT_LOGIN_RESULT and is handled in
			// onWebResult.
			isGOhome = true;
			HttpMethods.UserLogin(this, Constans.DEFAULTNAME, "123456", this, HANDLER_DEFAULT_LOGIN_RESULT);
		}
	}

	/**
	 * Builds every page view once, in the constructor, and keeps them in views; instantiateItem
	 * and destroyItem only attach and detach those same views, so the page count stays at the size
	 * of the resource list.
	 */
	public class ViewPagerAdapter extends PagerAdapter implements IconPagerAdapter {
		private List<View> views;
		private Activity activity;
		ArrayList<Integer> listResId;
		ImageLoader imageLoader;
		DisplayImageOptions defautOptions;

		public ViewPagerAdapter(Activity activity,ArrayList<Integer> list,
				ImageLoader imageLoader) {
			this.activity = activity;
			this.listResId = list;
			this.imageLoader = imageLoader;
			defautOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
			.cacheInMemory(true).cacheOnDisc(true).build();
			init();
		}
		private void init(){
			views = new ArrayList<View>();
			int l = listResId.size();
			for(int i=0;i<l;i++){
				View view;
				ImageView img;
				// Only the final page uses the layout with the Enter button.
				if(i==l-1){
					view = LayoutInflater.from(activity).inflate(R.layout.home_guid_last_imageview, null);
					View btnEnter = view.findViewById(R.id.loading_btn_enter);
					btnEnter.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Inside the adapter this call resolves to the adapter's own goHome,
							// which opens LoginActivity, not the outer goHome that logs in with
							// the default account.
							goHome();
						}
					});
					img = (ImageView) view.findViewById(R.id.home_guid_img);
					img.setImageResource(listResId.get(i));
				}else{
					view = LayoutInflater.from(activity).inflate(R.layout.home_guid_imageview, null);
					img = (ImageView) view.findViewById(R.id.home_guid_img);
					img.setImageResource(listResId.get(i));
				}
				views.add(view);
				
			}
			
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return (views != null) ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The page view itself serves as the page key, which isViewFromObject matches by
			// identity.
			return views.get(position);
		}

		/**
		 * Marks the guide as done, opens LoginActivity and closes the activity hosting the guide.
		 */
		private void goHome() {
			setGuided();

			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		private void setGuided() {
			// Uses a new preferences wrapper on the adapter's activity, separate from the outer
			// mSp.
			MySharedPreferences mSp = new MySharedPreferences(activity);
			mSp.setFirstDone(activity);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getIconResId(int index) {
			// Every page uses the same indicator icon.
			return R.drawable.home_banner_indicator_seleted;
		}
	}
	private void setGuided() {
		mSp.setFirstDone(mContext);
	}
	private void netExceptionDialog() {
		if (!mContext.isFinishing()) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The retry button only returns; onWebTaskNetError has already cleared
					// isGOhome, so the next overscroll on the last page sends a new login.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						return;
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						// Exit closes the guide activity.
						mContext.finish();
					}
				}
			};
			CustomDialog.Builder b = new CustomDialog.Builder(mContext).setTitle(R.string.app_warn)
					.setMessage(R.string.app_net_exc)
					.setPositiveButton("重试", listener)
					.setNegativeButton(R.string.app_exit, listener);
			b.create().show();
		}
	}
	@Override
	public void onWebTaskCancel() {
		
	}
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_DEFAULT_LOGIN_RESULT:
			// The cast is unchecked, so this tag must only ever carry a LoginBean.
			LoginBean beanLogin = (LoginBean) obj;
			if(beanLogin.isCodeOk()){
				isGOhome  = true;
				onLoadSuccess(beanLogin);
			}else{
				// Clearing the flag lets the next overscroll on the last page try the login again.
				isGOhome = false;
			}
			break;
		// These tags are accepted but ignored.
		case WEB_LOADING:
			break;
		case WEB_GET_UPDATA_VERSION:
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onWebTaskNetError(int what) {
		isGOhome = false;
		netExceptionDialog();
	}

	/**
	 * Must match the tag passed in goHome; LoadingActivity uses the same number for its default
	 * login.
	 */
	static final int HANDLER_DEFAULT_LOGIN_RESULT = 505;
	static final int WEB_LOADING = 11;
	static final int WEB_GET_UPDATA_VERSION = 12;
	
	private void onLoadSuccess(LoginBean beanLogin) {
		// Saves the login before opening the main tabs; finishing afterwards keeps the guide off
		// the back stack.
		beanLogin.save();
		
		Intent intent = new Intent(this, BaseTabActivity.class);
		startActivity(intent);
		
		finish();
	}
}
