/*
 * Shows a filterable nearby list. A ShopListFragment child fills the list zone, and three filter
 * buttons open popups for category, distance and order type. Each choice is stored in a current*
 * field, pushed to the child through its setters, and then shown again by setFilterView. The
 * category popup needs a first-level list fetched through HttpMethods, whose answer arrives in
 * onWebResult. The code, trade, parent fragment and flag given to newInstance go into static
 * fields, so every instance shares them and the latest call wins.
 */
package com.zaldevia.app.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeBusListData;
import com.zaldevia.app.bean.NearbyComListBean;
import com.zaldevia.app.bean.ShopConditionBean;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.utils.Utils;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class NearbyBaseFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback {

	private static final String TAG = "NearbyBaseFragment";
	private static String mcode;
	private static String mtrade;
	static Fragment mFragment;
	/**
	 * Set true by the argument-taking newInstance and false once the user picks from the category
	 * popup; while it is true, the category label can show the trade passed in.
	 */
	static boolean choseCata = false;
	static Fragment sw;

	public static NearbyBaseFragment newInstance(BaseActivity context, String code, String trade, Fragment fragment, int flag) {
		NearbyBaseFragment f = (NearbyBaseFragment) NearbyBaseFragment.instantiate(context, NearbyBaseFragment.class.getName());
		mcode = code;
		mtrade = trade;
		mFragment = fragment;
		mflag = flag;
		choseCata = true;
		return f;
	}

	/**
	 * Leaves the static fields as the last argument-taking call set them.
	 */
	public static NearbyBaseFragment newInstance(BaseActivity context) {
		NearbyBaseFragment f = (NearbyBaseFragment) NearbyBaseFragment.instantiate(context, NearbyBaseFragment.class.getName());
		return f;
	}

	BaseFragmentActivity	mContext;
	ShopConditionBean	mListBean;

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
		// Built in onCreate, so initViews and initData run once per instance; mContext from
		// onAttach must already be set.
		mView = LayoutInflater.from(mContext).inflate(R.layout.nearby_base_activity, null, false);
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	// 弹窗
	PopWindowCateChoose			mPopCate;
	PopWindowDistanceChoose		mPopDistance;
	PopWindowOrderType					mPopCollect;
	// 上次查询
	HomeBusListData				currentTypeDataFirst, currentTypeDataSecond;
	/**
	 * A value of 0 means no distance is chosen, which setFilterView shows as the plain label.
	 */
	int							currentDistanceListData		= 0;
	String						currentCollectListData		= PopWindowOrderType.strParams[0];
	// 接口查询数据
	NearbyComListBean			mListBeanFilterBean, mListBeanFilterBeanScond;
	LoadingProgressDialog		mProgress;

	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);

		mView.findViewById(R.id.nearby_filter_distance).setOnClickListener(this);
		mView.findViewById(R.id.nearby_filter_cate).setOnClickListener(this);
		mView.findViewById(R.id.nearby_filter_fav).setOnClickListener(this);
		setTitle(R.string.home_nearby);
		setTitleRightButton(R.drawable.btn_icon_search, this);
		setTileLeftText("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a flag of 1 treats mFragment as a CategoryFragment and has it swap in a new
				// category page; any other flag makes this tap do nothing.
				if (mflag == 1)
					((CategoryFragment) mFragment).switchFragment(CategoryFragment.newInstance(mContext));
			}
		});
	}

	private void initData() {
		setListFragment();
		getFilterCateList();
		setFilterView();
	}

	private void getConditionBean() {
	}

	private void getFilterCateList() {
		HttpMethods.NearbyComGetFirstList(mContext, this, WEB_FILTER_CATE_LIST);
	}

	ShopListFragment	currentFragment;

	private void setListFragment() {
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int content = R.id.nearby_list_zone;
		String tag = ShopListFragment.class.getName();
		// After re-creation the child manager may already hold the list, so it is reused rather
		// than stacking a second one under the same tag.
		ShopListFragment restored = (ShopListFragment) mFragmentManager.findFragmentByTag(tag);
		if (restored != null) {
			// 重建时子管理器已恢复列表
			currentFragment = restored;
			return;
		}
		ShopListFragment f = ShopListFragment.newInstance(mContext, mcode);
		// Category ids are copied only when a first-level category is known; a second-level code
		// on its own is not passed here.
		if(currentTypeDataFirst != null){
			f.c_big_types_ids = currentTypeDataFirst.code;
			f.c_sec_types_ids = (currentTypeDataSecond == null ? "" : currentTypeDataSecond.code);
		}
		ft.add(content, f, tag);
		ft.commitAllowingStateLoss();
		currentFragment = f;
	}

	private void setDataAndView() {

	}
	private void setFilterView(){
		TextView mTVFilterCate = (TextView) mView.findViewById(R.id.nearby_filter_cate_text);
		TextView mTVFilterDistance = (TextView) mView.findViewById(R.id.nearby_filter_text_distance);
		TextView mTVFilterOther = (TextView) mView.findViewById(R.id.nearby_filter_text_fav);
		// Label priority is a second-level category, then a first-level one, then the trade from
		// newInstance, then the default text.
		if (currentTypeDataSecond != null) {
			mTVFilterCate.setText("行业");
		} else if (currentTypeDataFirst != null) {
			mTVFilterCate.setText(currentTypeDataFirst.name + "");
		} else if (choseCata) {
			mTVFilterCate.setText(mtrade );
		} else {
			mTVFilterCate.setText("类别");
		}
		if (currentDistanceListData == 0)
			mTVFilterDistance.setText("距离");
		else
			mTVFilterDistance.setText(Utils.getDistanceM(currentDistanceListData));
		// The label is the strName entry at the index where strParams matches the stored
		// parameter; if nothing matches, the label is left unchanged.
		for (int i = 0, l = PopWindowOrderType.strParams.length; i < l; i++) {
			if (currentCollectListData.equals(PopWindowOrderType.strParams[i])) {
				mTVFilterOther.setText(PopWindowOrderType.strName[i] + "");
				break;
			}
		}
	}
	/**
	 * currentFragment must already exist, which setListFragment ensures during onCreate. A missing
	 * first level is sent as an empty string.
	 */
	public void setNewCate(String cateName, String code){
		currentTypeDataSecond = new HomeBusListData();
		currentTypeDataSecond.name = cateName;
		currentTypeDataSecond.code = code;
		currentFragment.setC_Cate_types_ids(currentTypeDataFirst == null ? "" : currentTypeDataFirst.code, currentTypeDataSecond == null ? "" : currentTypeDataSecond.code);
		setFilterView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			LogUtil.i("onClick");
			// If onPopBack returns false, the activity is finished.
			if (!mContext.onPopBack()) {
				mContext.finish();
			}
			break;
		case R.id.base_btn_right:
			BaseFragmentActivity.toFragment(mContext, SearchBaseFragment.class);
			break;
		case R.id.nearby_filter_cate:
			// While no first-level list is loaded, a tap only requests it again and shows no
			// popup, so the user must tap once more after it arrives.
			if (mListBeanFilterBean == null) {
				getFilterCateList();
				break;
			}
			mPopCate = new PopWindowCateChoose(mContext, mListBeanFilterBean, currentTypeDataFirst, mListBeanFilterBeanScond,
					currentTypeDataSecond, new PopWindowCateChoose.OnCateChooseListener() {

				@Override
				public void OnCateChoose(HomeBusListData dataFirst, HomeBusListData data) {
					currentTypeDataFirst = dataFirst;
					currentTypeDataSecond = data;
					mPopCate.dismiss();
					currentFragment.setC_Cate_types_ids(currentTypeDataFirst == null ? "" : currentTypeDataFirst.code, currentTypeDataSecond == null ? "" : currentTypeDataSecond.code);
					choseCata = false;
					setFilterView();
				}
			});
			mPopCate.showAsDropDown(v, 0, 0);
			break;
		case R.id.nearby_filter_distance:
			mPopDistance = new PopWindowDistanceChoose(mContext, currentDistanceListData, new PopWindowDistanceChoose.OnDistanceChooseListener() {

				@Override
				public void OnDistanceChoose(int s) {
					mPopDistance.dismiss();
					currentDistanceListData = s;
					currentFragment.setDistance(s + "");
					setFilterView();
				}
			});
			mPopDistance.showAsDropDown(v, 0, 0);
			break;
		case R.id.nearby_filter_fav:
			mPopCollect = new PopWindowOrderType(mContext, currentCollectListData, new PopWindowOrderType.OnCollectionChooseListener() {

				@Override
				public void OnCollectionChoose(String s, String groupCode) {
					mPopCollect.dismiss();
					currentCollectListData = s;
					currentFragment.setOrderType(s, groupCode);
					setFilterView();
				}
			});
			mPopCollect.showAsDropDown(v, 0, 0);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPopCate != null)
			mPopCate.dismiss();
		if (mPopCollect != null)
			mPopCollect.dismiss();
		if (mPopDistance != null)
			mPopDistance.dismiss();
	}

	static final int	WEB_FILTER_CATE_LIST				= 15;
	static final int	WEB_SHOP_CONDITION					= 16;
	static final int	RESULT_UPDATA_VERSION				= 11;
	static int	mflag;

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case WEB_FILTER_CATE_LIST:
			mListBeanFilterBean = (NearbyComListBean) obj;
			// A failed answer shows its message and clears the field, so the next category tap
			// fetches the list again.
			if (mListBeanFilterBean.isCodeOk()) {
				mListBeanFilterBean.save();
			} else {
				BaseApp.showToast(mListBeanFilterBean.msg);
				mListBeanFilterBean = null;
			}
			break;
		case WEB_SHOP_CONDITION:
			mListBean = (ShopConditionBean) obj;
			setDataAndView();
			break;
		}
	}

	/**
	 * Both cancel and network error dismiss the progress dialog; a network error also shows a
	 * toast.
	 */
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
	 * Same as in CategoryFragment: back is consumed by clicking mMainTabBut1 on the parent
	 * BaseTabActivity.
	 */
	@Override
	public boolean onBackPressed() {
		((BaseTabActivity) mContext.getParent()).mMainTabBut1.performClick();
		return true;
	}


}
