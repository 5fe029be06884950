/*
 * Shows a list of messages from a WeiboMsgListBean passed to newInstance, or from an empty bean if
 * none is passed, and sets a fixed title and a back button. Data flows from mListBean into a
 * ListAdapter that setListView builds and attaches to the MyRefreshListView. hasMore then stops
 * the refresh and load-more indicators, dismisses the progress dialog and copies the page number
 * from the bean. Each filter setter stores its value and calls onRefresh, which rebuilds the
 * adapter and then calls hasMore. A web result tagged HANDLER_LIST_RESULT replaces the whole bean
 * and runs the same rebuild.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.WeiboMsgListBean;
import com.zaldevia.app.bean.WeiboMsgListData;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

/**
 * 消息列表fragment
 */
public class MsgDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
        MyRefreshListView.OnLoadMoreListener {

    /**
     * Request code checked in onWebResult; results that carry any other code are ignored.
     */
    private static final int HANDLER_LIST_RESULT = 11;
    BaseActivity mContext;
    MyRefreshListView mListView;
    LoadingProgressDialog mProgress;
    ListAdapter mListAdapter;
    WeiboMsgListBean mListBean;
    static final int INIT_PAGE = -1;
    /**
     * Starts at INIT_PAGE (-1), meaning no page is recorded yet; getList shows the dialog while it
     * holds that value, and hasMore overwrites it with the bean's page number.
     */
    int currentPage = INIT_PAGE;// 记录页码
    int totalPage = 0;

    /**
     * Filter values; each setter below stores one and then calls onRefresh, so changing a filter
     * rebuilds the list at once.
     */
    String distance = "";
    String c_collects = "";
    public String c_big_types_ids = "";
    public String c_sec_types_ids = "";
    String c_starts = "";
    String others = "";

    public static MsgDetailFragment newInstance(BaseActivity context) {
        MsgDetailFragment f = (MsgDetailFragment) MsgDetailFragment.instantiate(context,
                MsgDetailFragment.class.getName());
        return f;
    }

    public static MsgDetailFragment newInstance(BaseActivity context, WeiboMsgListBean listBean) {
        MsgDetailFragment f = (MsgDetailFragment) MsgDetailFragment.instantiate(context,
                MsgDetailFragment.class.getName());
        // initData later shows this bean as it is; passing null behaves the same as the
        // one-argument overload.
        f.mListBean = listBean;
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or the cast throws ClassCastException; onCreateView
        // inflates with mContext, so this has to run first.
        mContext = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.msg_fake_view, null, false);

        initViews();

        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, Constans.INIT_DATA_DELAY);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {

        mProgress = new LoadingProgressDialog(mContext);
        mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
        setTitle("张三");
        setTitleLeftButton(this);

    }

    /**
     * Both branches end in setListView; a null bean is replaced by an empty one so the adapter and
     * hasMore always get a bean.
     */
    private void initData() {
        if (mListBean != null) {
            setListView();

        } else {
            mListBean = new WeiboMsgListBean();
            setListView();
        }
    }

    /**
     * 获取列表数据
     */
    private void getList() {
        // The dialog appears only for a first load or an empty list; for example, once hasMore has
        // set currentPage to 2 and rows are shown, no dialog appears.
        if (currentPage == INIT_PAGE || (mListAdapter == null) || mListAdapter.getCount() == 0) {
            mProgress.show();
        }
    }

    private void setListView() {
        mListAdapter = new ListAdapter(mListBean);
        mListView.setAdapter(mListAdapter);
    }

    private void setEmptyListView() {

    }

    /**
     * 刷新列表事件
     */
    @Override
    public void onRefresh() {
        // The adapter is rebuilt first, and then hasMore closes the pull spinner, dismisses the
        // dialog and reports whether more pages exist.
        initData();
        hasMore();
    }

    /**
     * 加载更多列表事件
     */
    @Override
    public void onLoadMore() {
        // While currentPage is still INIT_PAGE this always goes to getList; once a page is
        // recorded, mListBean must be non-null for hasMore() to be called.
        if ((currentPage != INIT_PAGE) && !mListBean.hasMore()) {
            BaseApp.showToast("没有更多了");
            hasMore();
        } else {
            getList();
        }
    }

    /**
     * 处理加载更多事件
     */
    private void hasMore() {
        setEmptyListView();
        mListView.onRefreshComplete();
        mProgress.dismiss();
        if (mListBean == null) {
            // With no bean, load-more is reported finished with no further pages.
            mListView.onLoadMoreComplete(false);
        } else {
            // The page number comes from the bean, so the next onLoadMore knows a page has been
            // recorded.
            currentPage = Integer.valueOf(mListBean.currentPage);
            mListView.onLoadMoreComplete(mListBean.hasMore());
            LogUtil.i("currengPagfe---" + currentPage);
            LogUtil.i("currentCounts---" + mListBean.list.size());
            LogUtil.i("totoalCounts---" + mListBean.totalItems);
        }
    }

    private void resetList() {
        currentPage = INIT_PAGE;
        // With the bean set to null, the rebuilt adapter reports zero rows.
        mListBean = null;
        setListView();
    }

    public void setDistance(String distance) {
        this.distance = distance;
        onRefresh();
    }

    public void setC_collects(String c_collects) {
        this.c_collects = c_collects;
        onRefresh();
    }

    public void setStars(String c_starts) {
        this.c_starts = c_starts;
        onRefresh();
    }

    public void setC_Cate_types_ids(String c_big_types_ids, String c_sec_types_ids) {
        this.c_big_types_ids = c_big_types_ids;
        this.c_sec_types_ids = c_sec_types_ids;
        onRefresh();
    }

    public void setOthers(String others) {
        this.others = others;
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back button and refresh_view are handled; clicks from any other id are ignored.
        switch (v.getId()) {

            case R.id.base_btn_back:
                mContext.finish();
                break;
            case R.id.refresh_view:
                onRefresh();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

    }

    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {

            case HANDLER_LIST_RESULT:
                // The whole bean is replaced and a new adapter is built around it, rather than
                // merging the new rows into the old list.
                mListBean = (WeiboMsgListBean) obj;
                setListView();
                hasMore();
                setEmptyListView();
                break;

            default:
                break;
        }

    }

    @Override
    public void onWebTaskCancel() {
        hasMore();
    }

    @Override
    public void onWebTaskNetError(int what) {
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
     * Reads only the bean captured in its constructor, so a new fragment bean is shown only after
     * setListView builds a new adapter.
     */
    class ListAdapter extends BaseAdapter {

        private WeiboMsgListBean mListBean;

        public ListAdapter(WeiboMsgListBean bean) {
            this.mListBean = bean;
        }

        @Override
        public int getCount() {
            return mListBean == null ? 0 : mListBean.list.size();
        }

        @Override
        public WeiboMsgListData getItem(int position) {
            return mListBean.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is given; its child views are
            // stored in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_msg_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.list_img);
                holder.title = (TextView) convertView.findViewById(R.id.msg_name);
                holder.content = (TextView) convertView.findViewById(R.id.msg_content);
                holder.time = (TextView) convertView.findViewById(R.id.msg_time);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final WeiboMsgListData data = getItem(position);

            return convertView;
        }

        private class ViewHolder {
            TextView title;
            TextView content;
            TextView time;
            ImageView img;
        }

    }

}
