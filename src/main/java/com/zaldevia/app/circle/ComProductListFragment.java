/*
 * Shows one company's products as a paged two-column grid. The code, type and title come from
 * newInstance fields or the arguments bundle. After Constans.INIT_DATA_DELAY, initData resets
 * paging and getList requests page currentPage + 1 from HttpMethods.ComProductList, tagged with
 * HANDLER_LIST_RESULT. onWebResult then either replaces the bean and adapter or appends to them,
 * and advances currentPage. Every reply, cancel or error goes through hasMore(), which ends the
 * pull indicator and the dialog. Pulling down resets the list; pulling up loads the next page or
 * reports there is none. Tapping an item opens ProductDetailActivity.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ComProductListBean;
import com.zaldevia.app.bean.ComProductListData;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class ComProductListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener, MyRefreshListView.OnLoadMoreListener {
    /**
     * Passed as the what code of each list request and matched in onWebResult.
     */
    private static final int HANDLER_LIST_RESULT = 11;
    static final int INIT_PAGE = 0;
    private static final int WEB_CARE_RESULT = 12;
    String companyCode;
    /**
     * Counts the pages loaded so far. The server page asked for is one higher, so after the first
     * reply currentPage is 1 and the next request asks for page 2.
     */
    int currentPage = 0;
    String listType;
    BaseFragmentActivity mContext;
    ListAdapter mListAdapter;
    ComProductListBean mListBean;
    PullToRefreshGridView mListView;
    LoadingProgressDialog mProgress;
    int totalPage = 0;
    String title;

    /**
     * Gives no arguments bundle, but initData reads getArguments() whenever companyCode is empty.
     */
    public static ComProductListFragment newInstance(BaseActivity context) {
        return (ComProductListFragment) Fragment.instantiate(context, ComProductListFragment.class.getName());
    }

    /**
     * These fields are also put into the arguments bundle. After the system recreates the fragment
     * they are empty, and initData reads getArguments() instead.
     */
    public static ComProductListFragment newInstance(BaseActivity context, String id, String type, String title) {
        Bundle args = new Bundle();
        args.putString("code", id);
        args.putString("type", type);
        args.putString("title", title);
        ComProductListFragment fragment = (ComProductListFragment) Fragment.instantiate(context, ComProductListFragment.class.getName(), args);
        fragment.companyCode = id;
        fragment.listType = type;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before onCreateView, which inflates with it.
        mContext = (BaseFragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on each call, and the first request starts INIT_DATA_DELAY ms
        // later.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_grid_tow_width_title, null, false);
        initViews();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips loading once the host activity is closing.
                if (!mContext.isFinishing())
                    initData();
            }
        }, Constans.INIT_DATA_DELAY);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The fixed title is replaced by the title field when that field is set. After recreation the
     * field is empty at this point, because initData restores it from the arguments only later.
     */
    public void initViews() {
        mProgress = new LoadingProgressDialog(mContext);
        mListView = (PullToRefreshGridView) mView.findViewById(R.id.fragment_gridview);
        // Registering as OnRefreshListener2 sends pull-down and pull-up to separate callbacks.
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mView.findViewById(R.id.refresh_view).setOnClickListener(this);
        setTitle("产品中心");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setTitleLeftButton(this);
    }

    private void initData() {
        // A view made anew (back from the back stack) loads from page 1 into its own grid.
        currentPage = 0;
        // The arguments are consulted only when companyCode is empty, which covers recreation by
        // the system.
        if (TextUtils.isEmpty(companyCode)) {
            Bundle bundle = getArguments();
            companyCode = bundle.getString("code");
            listType = bundle.getString("type");
            title = bundle.getString("title");
        }
        getList();
    }

    /**
     * The blocking dialog appears only for the first page or an empty grid; later pages rely on
     * the pull indicator. Example: with currentPage 2, page 3 is requested.
     */
    private void getList() {
        if (currentPage == 0 || mListAdapter == null || mListAdapter.getCount() == 0) {
            mProgress.show();
        }
        HttpMethods.ComProductList(mContext, companyCode, listType, currentPage + 1, this, HANDLER_LIST_RESULT);
    }

    /**
     * A new adapter bound to the current mListBean. A null bean gives a count of 0, which is how
     * resetList clears the grid.
     */
    private void setListView() {
        mListAdapter = new ListAdapter(mListBean);
        mListView.setAdapter(mListAdapter);
    }

    private void setEmptyListView() {
    }

    @Override
    public void onRefresh() {
        // The reply ends the pull indicator and the dialog (hasMore).
        resetList();
        initData();
    }

    @Override
    public void onLoadMore() {
        if (currentPage == 0 || mListBean.hasMore()) {
            getList();
            return;
        }
        BaseApp.showToast("没有更多了");
        hasMore();
    }

    /**
     * Ends the loading UI by stopping the pull indicator and closing the dialog. It runs after
     * every reply, cancel, error and exhausted load-more, and the page counters are only logged.
     */
    private void hasMore() {
        setEmptyListView();
        mListView.onRefreshComplete();
        mProgress.dismiss();
        if (mListBean != null) {
            LogUtil.i("currengPagfe---" + currentPage);
            LogUtil.i("currentCounts---" + mListBean.list.size());
            LogUtil.i("totoalCounts---" + mListBean.total);
        }
    }

    /**
     * Clearing the bean and rebinding an empty adapter removes the old rows at once, before the
     * reload answers.
     */
    private void resetList() {
        currentPage = 0;
        mListBean = null;
        setListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_btn_back:
                // The result of onPopBack is ignored here.
                mContext.onPopBack();
                return;
            case R.id.refresh_view:
                onRefresh();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Requires an adapter bound to a non-null bean. Null items are skipped.
        ComProductListData actor = mListAdapter.getItem(position);
        if (actor != null) {
            ProductDetailActivity.toWebView(mContext, actor.CONT_LINK_URL, actor.TITLE, actor);
        }
    }

    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {
            case HANDLER_LIST_RESULT:
                // obj must be a non-null ComProductListBean for this request code.
                ComProductListBean pageBean = (ComProductListBean) obj;
                if (pageBean.isCodeOk()) {
                    // The first page, or a reply arriving before any adapter exists, replaces the
                    // data and builds a new adapter.
                    if (currentPage == 0 || mListAdapter == null) {
                        mListBean = pageBean;
                        setListView();
                    } else {
                        // The adapter holds this same bean object, so notifyDataSetChanged is
                        // enough to show the appended rows.
                        mListBean.addListBean(pageBean);
                        mListAdapter.notifyDataSetChanged();
                    }
                    currentPage++;
                    LogUtil.i("list-=>?" + mListBean.list.size());
                } else {
                    BaseApp.showToast(pageBean.msg);
                }
                hasMore();
                return;
            default:
                return;
        }
    }

    @Override
    public void onWebTaskCancel() {
        hasMore();
    }

    @Override
    public void onWebTaskNetError(int what) {
        // A network error keeps currentPage, so a later pull retries the same page.
        BaseApp.showToast(R.string.app_data_empty);
        hasMore();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        onLoadMore();
    }

    /**
     * Holds the bean reference it was given. setListView creates a new adapter whenever mListBean
     * is replaced.
     */
    class ListAdapter extends BaseAdapter {
        private ComProductListBean mListBean;

        public ListAdapter(ComProductListBean bean) {
            this.mListBean = bean;
        }

        @Override
        public int getCount() {
            return mListBean == null ? 0 : mListBean.list.size();
        }

        @Override
        public ComProductListData getItem(int position) {
            // Requires a non-null bean and a position within its list.
            return mListBean.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view and holder are built only when no recycled view is offered; recycled
            // rows reuse their tagged holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.com_product_item, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.list_img);
                // Square image filling half of the screen width
                int imWid = (BaseApp.sScreenWidth / 2) - 10;
                // Example: a screen width of 1080 gives a 530 by 530 image.
                holder.img.setLayoutParams(new LinearLayout.LayoutParams(imWid, imWid));
                holder.title = (TextView) convertView.findViewById(R.id.list_name);
                holder.price = (TextView) convertView.findViewById(R.id.com_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ComProductListData mListDetailBean = getItem(position);
            if (mListDetailBean != null) {
                // Concatenating with an empty string turns a null title into the text "null".
                holder.title.setText(mListDetailBean.TITLE + "");
                // A price of exactly 0 hides the price area with INVISIBLE, which keeps its
                // space in the layout.
                if (mListDetailBean.CURT_PRICE == 0.0f) {
                    convertView.findViewById(R.id.com_price_zone).setVisibility(View.INVISIBLE);
                } else {
                    convertView.findViewById(R.id.com_price_zone).setVisibility(View.VISIBLE);
                    // Float to text conversion gives, for example, 12.5f as "12.5" and 12f as
                    // "12.0".
                    holder.price.setText(mListDetailBean.CURT_PRICE + "");
                }
                // Uses the shared image loader and default options, so a recycled row gets its
                // image replaced with this item's.
                BaseActivity.imageLoader.displayImage(mListDetailBean.TITLE_IMG_PATH, holder.img, BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
            }
            return convertView;
        }

        private class ViewHolder {
            View clickZone;
            ImageView img;
            ImageView imgTag;
            TextView price;
            TextView title;
        }
    }
}
