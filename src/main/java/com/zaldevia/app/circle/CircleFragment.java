/*
 * Hosts the circle tab. It builds its title bar and loading dialog when created. After
 * Constans.INIT_DATA_DELAY it places a WeiboListFragment inside its own layout through the child
 * fragment manager. The title's right button opens WeiboPublishFragment with request code 0, and a
 * RESULT_OK reply refreshes that list. Request 101 delivers a chosen city, which is stored
 * globally and shown in the title. Back presses switch to the first tab.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataBean;
import com.zaldevia.app.citychoose.CityListDate;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.map.BaiduLocUtil;
import com.zaldevia.app.other.WebViewActivity;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class CircleFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback {
    static final int RESULT_UPDATA_VERSION = 11;
    static final int WEB_BANNER = 12;
    static final int WEB_BIGTYPE_LIST = 13;
    static final int WEB_SET_CITY = 14;
    WeiboListFragment currentFragment;
    BaiduLocUtil mBaiduLocUtil;
    BaseTabActivity mBaseTabActivity;
    /**
     * Set in onAttach, which must run before onCreate because inflation and initViews use it.
     */
    BaseFragmentActivity mContext;
    FragmentManager mFragmentManager;
    HomeDataBean mListBean;
    LoadingProgressDialog mProgress;
    MySharedPreferences mySharedPreferences;

    /**
     * Creates the fragment without an arguments bundle; the context is only used to instantiate
     * it.
     */
    public static CircleFragment newInstance(BaseActivity context) {
        return (CircleFragment) Fragment.instantiate(context, CircleFragment.class.getName());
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
        // The view is inflated once per fragment instance in onCreate, so every onCreateView call
        // returns this same view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.circle_home_base_activity, null,
                false);
        initViews();
        // Runs INIT_DATA_DELAY ms later on the main thread. Until then mFragmentManager and
        // currentFragment are null.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips the fragment transaction once the host activity is closing.
                if (!mContext.isFinishing())
                    initData();
            }
        }, Constans.INIT_DATA_DELAY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView-------->");
        return mView;
    }

    public void initViews() {
        mProgress = new LoadingProgressDialog(mContext);
        setTitleRightButton(R.drawable.weibo_icon_publish, this);
        setTitle(R.string.home_circle);
        mView.findViewById(R.id.base_bar_top_view).setBackgroundResource(R.drawable.black_transparent_bg_for_whitetext);
        // Expects mContext to be embedded in a BaseTabActivity. getParent() returns null for an
        // activity that is not embedded.
        mBaseTabActivity = (BaseTabActivity) mContext.getParent();
    }

    private void initData() {
        mFragmentManager = getChildFragmentManager();
        mySharedPreferences = new MySharedPreferences(mContext);
        setListView();
    }

    private void getHomeData() {
        // The dialog stays up until onWebTaskCancel or a network error for WEB_BANNER closes it.
        mProgress.show();
    }

    private void setListView() {
        // replace with a fixed tag keeps one list fragment in the container.
        // commitAllowingStateLoss lets this delayed commit run even after state is saved, where
        // plain commit would throw IllegalStateException.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        currentFragment = WeiboListFragment.newInstance(mContext);
        ft.replace(R.id.circle_list_fragment, currentFragment, WeiboListFragment.class.getName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_btn_back:
                // When onPopBack reports nothing was popped, the activity itself is closed.
                if (!mContext.onPopBack()) {
                    mContext.finish();
                    return;
                }
                return;
            case R.id.base_btn_right:
                Bundle bundle = new Bundle();
                // Request code 0 matches the refresh branch in onActivityResult.
                BaseFragmentActivity.toFragmentRequest(mContext, WeiboPublishFragment.class, bundle, 0);
                return;
            case R.id.refresh_view:
                getHomeData();
                return;
            case R.id.weibo_com_ad:
                WebViewActivity.toWebView(mContext, "http://d.example/app3/ad.html", "推广");
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 must return a CityListDate extra named "city".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                onCityChoose((CityListDate) data.getSerializableExtra("city"));
            } else if (requestCode == 0) {
                // currentFragment must already exist, which holds only after the delayed initData
                // has run.
                currentFragment.onRefresh();
            }
        }
    }

    /**
     * A null city is ignored. BaseApp.sCityData is set before setTitleCityView reads it.
     */
    private void onCityChoose(CityListDate city) {
        if (city != null) {
            BaseApp.sCityData = city;
            city.save();
            setTitleCityView();
            getHomeData();
        }
    }

    /**
     * Concatenating with an empty string shows a null cityname as the text "null".
     */
    private void setTitleCityView() {
        ((TextView) mView.findViewById(R.id.base_title_city_text)).setText(BaseApp.sCityData.cityname + "");
    }

    @Override
    public void onWebResult(Object obj, int what) {
    }

    @Override
    public void onWebTaskCancel() {
        mProgress.dismiss();
    }

    @Override
    public void onWebTaskNetError(int what) {
        // Only WEB_BANNER errors produce a toast and the retry view; other codes are ignored.
        switch (what) {
            case WEB_BANNER:
                BaseApp.showToast(R.string.app_net_exc);
                mProgress.dismiss();
                setEmptyView();
                return;
            default:
                return;
        }
    }

    private void setEmptyView() {
        // The retry view shows only while no home data is held.
        if (mListBean == null) {
            mView.findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.refresh_view).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        ((BaseTabActivity) mContext.getParent()).mMainTabBut1.performClick();
        return true;
    }
}
