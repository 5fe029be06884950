/*
 * Shows a grid of image tiles, one per TypeListData entry, each drawn from that entry's res_id
 * drawable. onAttach stores the host activity, and onCreate uses it to inflate the whole view
 * once; onCreateView then hands back that same view. If no TypeListBean was supplied through the
 * two-argument newInstance, six default_img placeholders fill the grid. A pull-down refresh
 * requests the list through HttpMethods.HomeGetBigTypes, and onWebResult swaps in a new adapter.
 * Tapping any tile opens WeiboComBaseFragment.
 */
package com.zaldevia.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.TypeListBean;
import com.zaldevia.app.bean.TypeListData;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyGridView;

public class HomeHotComFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView> {

    /**
     * Request code given to HomeGetBigTypes and matched in onWebResult, so only the list response
     * is handled there.
     */
    private static final int HANDLER_LIST_RESULT = 11;

    /**
     * Set in onAttach, which the Fragment lifecycle runs before onCreate; a host that is not a
     * HomeBaseActivity throws ClassCastException at the cast.
     */
    HomeBaseActivity mContext;
    /**
     * Inflated once in onCreate and returned by every onCreateView call.
     */
    View mView;
    MyGridView mListView;

    LoadingProgressDialog mProgress;

    ListAdapter mListAdapter;
    /**
     * Grid data: the bean passed to newInstance, else placeholders from initData, later replaced
     * by a web result.
     */
    TypeListBean mListBean;

    /**
     * Sentinel meaning no page is loaded yet; resetList restores it before a refresh.
     */
    static final int INIT_PAGE = -1;
    int currentPage = INIT_PAGE;
    int totalPage = 0;

    public static HomeHotComFragment newInstance(BaseActivity context) {
        HomeHotComFragment f = (HomeHotComFragment) Fragment.instantiate(context,
                HomeHotComFragment.class.getName());
        return f;
    }
    public static HomeHotComFragment newInstance(BaseActivity context,TypeListBean bean) {
        HomeHotComFragment f = (HomeHotComFragment) Fragment.instantiate(context,
                HomeHotComFragment.class.getName());
        // Stored before onCreate runs, so initData sees it and skips the placeholders.
        f.mListBean = bean;
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (HomeBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, not in onCreateView, so initViews can find the grid before initData gives it
        // an adapter.
        mView = LayoutInflater.from(mContext).inflate(R.layout.home_com_grid_view, null, false);
        initViews();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.i("onCreateView-------->");
        return mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        // Shown by getList and dismissed by each of the three web callbacks.
        mProgress = new LoadingProgressDialog(mContext);

        mListView =  (MyGridView)mView.findViewById(R.id.fragment_gridview);
         mListView.setOnItemClickListener(this);
    }

    private void initData() {
        // With no bean, six entries each pointing at default_img give six identical tiles.
        if(mListBean == null){
            // placeholder items shown until real data is supplied
            mListBean = new TypeListBean();
            TypeListData data = new TypeListData();
            data.res_id = R.drawable.default_img;
            mListBean.list.add(data);
            data = new TypeListData();
            data.res_id = R.drawable.default_img;
            mListBean.list.add(data);
            data = new TypeListData();
            data.res_id = R.drawable.default_img;
            mListBean.list.add(data);
            data = new TypeListData();
            data.res_id = R.drawable.default_img;
            mListBean.list.add(data);
            data = new TypeListData();
            data.res_id = R.drawable.default_img;
            mListBean.list.add(data);
            data = new TypeListData();
            data.res_id = R.drawable.default_img;
            mListBean.list.add(data);
        }
        setListView();
    }

    private void getList() {

        // The dialog goes up before the request, and each result, cancel or network-error callback
        // takes it down.
        mProgress.show();
        HttpMethods.HomeGetBigTypes(mContext,this,HANDLER_LIST_RESULT);
    }

    private void setListView(){

        // A new adapter is built each time, holding its own reference to the bean, so a replaced
        // mListBean appears only after another call here.
        mListAdapter = new ListAdapter(mListBean);
        mListView.setAdapter(mListAdapter);
    }

    private void setEmptyListView() {
        if (mListAdapter != null) {
            mListAdapter.getCount();
        }
    }
    private void hasMore(){

    }

    private void resetList() {
        currentPage = INIT_PAGE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
                            long id) {
        // Opens the same fragment whatever tile was tapped.
        BaseFragmentActivity.toFragment(mContext, WeiboComBaseFragment.class);
        mListAdapter.getItem(position);
    }


    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {
            case HANDLER_LIST_RESULT:
                // A null result makes the new adapter report a count of 0, leaving the grid empty.
                TypeListBean bean = (TypeListBean) obj;
                    mListBean = bean;
                    setListView();
                mProgress.dismiss();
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
        BaseApp.showToast(R.string.app_net_exc);
        mProgress.dismiss();
    }
    @Override
    public void onPullDownToRefresh( PullToRefreshBase<GridView> refreshView) {
        // The page is reset before the request so the response is treated as a fresh first page.
        resetList();
        getList();
    }

    @Override
    public void onPullUpToRefresh( PullToRefreshBase<GridView> refreshView) {
    }

    /**
     * Adapter over one TypeListBean, reusing item views through a ViewHolder kept in each view's
     * tag.
     */
    class ListAdapter extends BaseAdapter {
        private TypeListBean mListBean;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        DisplayImageOptions options;

        public ListAdapter(TypeListBean bean) {
            mListBean = bean;
            // Universal Image Loader options: default_img while loading, for an empty URI and on
            // failure, with memory and disc caching.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_img)
                    .showImageForEmptyUri(R.drawable.default_img)
                    .showImageOnFail(R.drawable.default_img)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true).build();
        }

        @Override
        public int getCount() {

            // A null bean counts as zero items instead of throwing.
            return mListBean == null ? 0 : mListBean.list.size();
        }

        @Override
        public TypeListData getItem(int position) {
            // No bounds check; the grid only asks for positions below getCount.
            return mListBean.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The convertView will be null the first time it's created.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.home_com_grid_item, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView
                        .findViewById(R.id.com_img);

                // Only the height is applied, since the width stays MATCH_PARENT. For example, a
                // 1080 px screen gives width 540 and height 540*2/5 = 216 with integer division.
                int width = BaseApp.sScreenWidth/2;
                int height = width*2/5;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height);
                holder.img.setLayoutParams(params);
                // FIT_XY stretches the drawable to the fixed height and ignores its aspect ratio.
                holder.img.setScaleType(ImageView.ScaleType.FIT_XY);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TypeListData data = getItem(position);
            // A null entry leaves the recycled view showing whatever image it had before.
            if (data != null) {
                holder.img.setImageResource(data.res_id);
           }
            return convertView;
        }


        private class ViewHolder {
            ImageView img;
        }
    }
}
