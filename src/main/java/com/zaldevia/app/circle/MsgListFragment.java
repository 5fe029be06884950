/*
 * Shows the signed-in person's message conversations and re-fetches them every five seconds while
 * the fragment is started. onCreateView creates an empty bean and wires the list; after
 * Constans.INIT_DATA_DELAY, initData sends the first request, attaches the adapter and starts a
 * polling thread. The thread watches isStart, isThreadRun and loadTime, and posts to the handler,
 * which calls onRefresh on the handler's thread. Results come back through onWebResult, which
 * copies new rows into the bean the adapter already holds. Every outcome, whether success, cancel
 * or network error, ends in hasMore.
 */
package com.zaldevia.app.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.WeiboMsgListBean;
import com.zaldevia.app.bean.WeiboMsgListData;
import com.zaldevia.app.friends.CompanyFriendsListFragment;
import com.zaldevia.app.message.SendMessageFragment;
import com.zaldevia.app.user.LoginBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

/**
 * 消息列表fragment
 */
public class MsgListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>, MyRefreshListView.OnRefreshListener,
        MyRefreshListView.OnLoadMoreListener {

    /**
     * Request code passed to HttpMethods.getMsgList and matched again in onWebResult.
     */
    private static final int HANDLER_LIST_RESULT = 11;
    BaseActivity mContext;
    MyRefreshListView mListView;
    LoadingProgressDialog mProgress;
    ListAdapter mListAdapter;
    WeiboMsgListBean mListBean;
    static final int INIT_PAGE = -1;
    int currentPage = INIT_PAGE;// 记录页码
    int totalPage = 0;
    /**
     * Time of the last request made by initData or by the poller; both the UI thread and the
     * polling thread write it.
     */
    long loadTime = 0;

    /**
     * isStart is true between onStart and onPause, and the poller triggers refreshes only while it
     * holds; the polling loop runs until onDestroy sets isThreadRun to false.
     */
    boolean isStart,isThreadRun;

    public static MsgListFragment newInstance(BaseActivity context) {
        MsgListFragment f = (MsgListFragment) MsgListFragment.instantiate(context, MsgListFragment.class.getName());
        return f;
    }

    public static MsgListFragment newInstance(BaseActivity context, WeiboMsgListBean listBean) {
        MsgListFragment f = (MsgListFragment) MsgListFragment.instantiate(context, MsgListFragment.class.getName());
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
        mContext = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_list_layout_width_title, null, false);
        isThreadRun = true;
        // Created before any request, so onWebResult always has a non-null list to compare with
        // and fill.
        mListBean = new WeiboMsgListBean();
        initViews();
        // initData runs INIT_DATA_DELAY ms after the view is created, on the thread that created
        // this Handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 初始化数据
                if (!mContext.isFinishing())
                    initData();
            }
        }, Constans.INIT_DATA_DELAY);
        return mView;
    }

    @Override
    public void onStart() {
        isStart = true;
        super.onStart();
    }

    @Override
    public void onPause() {
        isStart = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isThreadRun = false;
        super.onDestroy();
    }

    public void initViews() {

        mProgress = new LoadingProgressDialog(mContext);
        setTitle("信息");
        setTitleLeftButton(this);
        setTitleRightButton(R.drawable.base_title_icon_plus, this);
        mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
        mListView.setonRefreshListener(this);
        mListView.setonLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mView.findViewById(R.id.refresh_view).setOnClickListener(this);
    }

    /* 注意：初始化时应该调用此方法，其它方法禁止使用 */
    private void initData() {
        getList();
        setListView();

        // Set here so the first poll comes about 5000 ms after the initial request.
        loadTime = System.currentTimeMillis();
        new Thread() {
            public void run() {
                try {
                    // Example: the request goes out at t=0, the loop sleeps one second at a time,
                    // and at t≥5000 while started it resets loadTime and sends message 0; while
                    // paused it just keeps sleeping.
                    while (isThreadRun) {
                        if (isStart) {
                            long sleep = 5000L;

                            if (System.currentTimeMillis() - loadTime >= sleep) {
                                System.out.println("----5秒刷一次");
                                loadTime = System.currentTimeMillis();
                                handler.sendEmptyMessage(0);
                                // Skips the sleep; on the next pass less than 5000 ms has passed,
                                // so the loop sleeps then.
                                continue;
                            }
                        }

                        // Thread.sleep; an interrupt throws InterruptedException, which the catch
                        // below handles, ending the thread.
                        sleep(1000);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 获取列表数据
     */
    private void getList() {
        // The dialog appears only before any page is recorded or while the list is empty, so the
        // five-second polls over a filled list show no dialog.
        if (currentPage == INIT_PAGE || (mListAdapter == null) || mListAdapter.getCount() == 0) {
            mProgress.show();
        }

        // The result comes back through onWebResult, onWebTaskCancel or onWebTaskNetError, each of
        // which calls hasMore to dismiss the dialog.
        HttpMethods.getMsgList(mContext, LoginBean.getPersonId(), this, HANDLER_LIST_RESULT);

    }

    private void setListView() {
        mListAdapter = new ListAdapter(mListBean);
        mListView.setAdapter(mListAdapter);
    }

    private void setEmptyListView() {
        // With no rows the refresh_view is shown for tapping; INVISIBLE rather than GONE keeps its
        // layout space when rows exist.
        if (mListAdapter == null || mListAdapter.getCount() == 0) {
            mView.findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.refresh_view).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新列表事件
     */
    @Override
    public void onRefresh() {
        // Polls, taps on refresh_view and pull-down all come here; each time the full list is
        // requested again, with no page argument.
        getList();
    }

    /**
     * 加载更多列表事件
     */
    @Override
    public void onLoadMore() {
        // While no page is recorded, or while the bean reports more, this sends the request;
        // otherwise it shows a toast and closes the load-more state.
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
            mListView.onLoadMoreComplete(false);
        } else {
            // The page number comes from the latest bean, so getList stops showing the dialog
            // after the first page.
            currentPage = Integer.valueOf(mListBean.currentPage);
            mListView.onLoadMoreComplete(mListBean.hasMore());
            LogUtil.i("currengPagfe---" + currentPage);
            LogUtil.i("currentCounts---" + mListBean.list.size());
            LogUtil.i("totoalCounts---" + mListBean.totalItems);
        }
    }

    private void resetList() {
        currentPage = INIT_PAGE;
        // A new empty bean rather than null, so onWebResult and onLoadMore can still dereference
        // it.
        mListBean = new WeiboMsgListBean();
        setListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.base_btn_back:
                mContext.finish();
                break;
            case R.id.base_btn_right:
                // 选好友写新信息
                BaseFragmentActivity.toFragment(mContext, CompanyFriendsListFragment.class, new Bundle());
                break;
            case R.id.refresh_view:
                onRefresh();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Example: a tap at position 3 opens item 2; position 0 and any position past the last row
        // fail the bounds check and do nothing.
        int i = position - 1;//0是空白view
        if(i>-1 && i < mListAdapter.getCount()) {
            WeiboMsgListData data = mListAdapter.getItem(i);
            Bundle extra = new Bundle();
            // The whole row object goes to SendMessageFragment as a Serializable under this key.
            extra.putSerializable("FromUserInfo", data);
            BaseFragmentActivity.toFragment(mContext, SendMessageFragment.class, extra);
        }
    }

    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {

            case HANDLER_LIST_RESULT:

                WeiboMsgListBean bean = (WeiboMsgListBean) obj;
                //如果有新数据
                if(!mListBean.list.equals(bean.list))
                {
                    System.out.println("---新数据");
                    // The rows are copied into the bean that the adapter already holds instead of
                    // replacing mListBean, so notifyDataSetChanged redraws them without a new
                    // adapter.
                    mListBean.list.clear();
                    mListBean.list.addAll(bean.list);
                    mListAdapter.notifyDataSetChanged();
                }
                else
                {
                    System.out.println("---非新数据");
                }
                // Runs whether or not the rows changed, so the pull spinner and dialog always
                // close and currentPage is updated.
                hasMore();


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
        // resetList empties the list, then getList and onRefresh each send a request, so a
        // pull-down issues two; the first shows the dialog because the list is empty.
        resetList();
        getList();
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        onLoadMore();
    }

    /**
     * Reads only the bean captured in its constructor; onWebResult changes that bean's list in
     * place, so this adapter sees the new rows.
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
                holder.imgCount = (ImageView) convertView.findViewById(R.id.weibo_msg_list_item_imgCount);
                holder.title = (TextView) convertView.findViewById(R.id.msg_name);
                holder.content = (TextView) convertView.findViewById(R.id.msg_content);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final WeiboMsgListData data = getItem(position);
            if (data != null) {
                // A null field shows as the text "null".
                holder.title.setText(data.fromName + "");
                holder.content.setText(data.lastContent + "");
                BaseActivity.imageLoader.displayImage(data.headIcon, holder.img);
                // "0" shows the unread badge and any other value hides it; both branches are
                // needed because a recycled row keeps its last visibility.
                if(data.lastIsRead.equals("0")){
                    holder.imgCount.setVisibility(View.VISIBLE);
                }else{
                    holder.imgCount.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            TextView title;
            TextView content;
            ImageView img;
            ImageView imgCount;
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            onRefresh();
        }
    };


}
