/*
 * Shows a paged list of people in a refreshable list with load-more. The data comes from the
 * server either by person id and list type or by a search key. onCreateView builds the view and,
 * after Constans.INIT_DATA_DELAY, loads the first page unless the host is finishing. getList sends
 * each request through HttpMethods with this fragment as callback. onWebResult replaces the list
 * on the first page and appends on later pages, then advances currentPage, and hasMore closes the
 * refresh and load-more indicators and the dialog. Tapping a row opens that person's page, a row's
 * send button opens a chat, and the title's plus button opens the search fragment.
 */
package com.zaldevia.app.friends;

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
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.FriendsListBean;
import com.zaldevia.app.bean.FriendsListData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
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

public class MyFriendsListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, WebTaskCallback,
        PullToRefreshBase.OnRefreshListener2<GridView>,
        MyRefreshListView.OnRefreshListener, MyRefreshListView.OnLoadMoreListener {

    private static final int HANDLER_LIST_RESULT = 11;
    private static final int WEB_CARE_RESULT = 12;

    // 分页
    static final int INIT_PAGE = 0;
    /**
     * currentPage counts the pages already loaded, and each request asks for currentPage + 1, so
     * from INIT_PAGE the first request asks for page 1.
     */
    int currentPage = INIT_PAGE;
    int totalPage = 0;

    BaseFragmentActivity mContext;
    LoadingProgressDialog mProgress;
    MyRefreshListView mListView;
    ListAdapter mListAdapter;
    FriendsListBean mListBean;

    String personId;
    /**
     * An empty key selects list mode, which reads the arguments. Any other key selects search mode
     * and leaves the arguments unread.
     */
    String searchKey = "";
    String listType = "friendList";

    public static MyFriendsListFragment newInstance(BaseActivity context) {
        // An empty Bundle is always attached, so getArguments in initData is not null. A missing
        // "type" falls back to "friendList" and a missing "id" to the logged-in person's id.
        MyFriendsListFragment f = (MyFriendsListFragment) Fragment
                .instantiate(context, MyFriendsListFragment.class.getName(), new Bundle());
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_list_layout_width_title, null, false);
        initViews();

        // Loading is delayed after the view is returned and is skipped if the host has begun
        // finishing by then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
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

    public void initViews() {
        mProgress = new LoadingProgressDialog(mContext);
        setTitleRightButton(R.drawable.base_title_icon_plus, this);
        setTitle("我的好友");
        mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
        mListView.setonRefreshListener(this);
        mListView.setonLoadMoreListener(this);
        mListView.setOnItemClickListener(this);

        mView.findViewById(R.id.refresh_view).setOnClickListener(this);
    }

    private void initData() {
        // A view made anew (back from the back stack) loads from page 1 into its own list.
        currentPage = INIT_PAGE;
        // Only list mode reads the arguments, so once setSearchKey sets a key, later refreshes
        // keep searching.
        if (TextUtils.isEmpty(searchKey)) {
            Bundle extras = getArguments();
            listType = extras.getString("type");
            personId = extras.getString("id");
            if (TextUtils.isEmpty(listType)) {
                listType = "friendList";
            }
            if (TextUtils.isEmpty(personId)) {
                personId = LoginBean.getPersonId();
            }
        }
        getList();
    }

    private void getList() {
        // The blocking dialog appears for the first page or an empty list. Later pages rely on the
        // list's own load-more footer, so with currentPage 2 and rows already shown, no dialog
        // appears.
        if (currentPage == INIT_PAGE || mListAdapter == null
                || mListAdapter.getCount() == 0) {
            mProgress.show();
        }
        if (TextUtils.isEmpty(searchKey)) {
            HttpMethods.WeiboFriendsList(mContext, personId, listType,
                    (currentPage + 1), this, HANDLER_LIST_RESULT);
        } else {
            HttpMethods.WeiboSearchFriendsList(mContext, searchKey,
                    (currentPage + 1), this, HANDLER_LIST_RESULT);
        }
    }

    /**
     * The adapter keeps its own reference to a bean. setListView makes a new adapter whenever
     * mListBean is replaced, while appended pages go into the same bean object and only need
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {

        private FriendsListBean mListBean;

        public ListAdapter(FriendsListBean b) {
            this.mListBean = b;
        }

        @Override
        public int getCount() {
            // A null bean counts as zero rows, which is how resetList shows an empty list while a
            // refresh is pending.
            return mListBean == null ? 0 : mListBean.list.size();
        }

        @Override
        public FriendsListData getItem(int position) {
            return mListBean.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled through the holder. The send-button listener is set only when a
            // row is inflated, but the button's tag is set again on every bind, so it always
            // carries the row currently shown.
            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.friends_my_my_list_item, null);

                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.list_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.list_title);
                holder.content = (TextView) convertView
                        .findViewById(R.id.list_content);
                holder.clickZone = convertView
                        .findViewById(R.id.friends_btn_sendmsg);
                holder.clickZone.setOnClickListener(MyFriendsListFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FriendsListData data = getItem(position);
            if (data != null) {
                holder.title.setText(data.NAME + "");
                holder.content.setText(data.SIGN_STR + "");
                holder.clickZone.setTag(data);
                BaseActivity.imageLoader.displayImage(data.HEAD_ICON, holder.img,
                        BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView img;
            TextView title, content;
            View clickZone;
        }
    }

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
        // More is fetched when nothing has loaded yet or the bean reports more pages. Otherwise a
        // toast is shown and hasMore stops the load-more indicator.
        if (currentPage == INIT_PAGE || mListBean.hasMore()) {
            getList();
        } else {
            BaseApp.showToast("没有更多了");
            hasMore();
        }
    }

    /**
     * Ends the pull indicator and the dialog in every case. The load-more footer is told whether
     * more pages remain, and false when no bean has arrived.
     */
    private void hasMore() {
        setEmptyListView();
        mListView.onRefreshComplete();
        mProgress.dismiss();
        if (mListBean == null) {
            mListView.onLoadMoreComplete(false);
        } else {
            mListView.onLoadMoreComplete(mListBean.hasMore());
            LogUtil.i("currengPagfe---" + currentPage);
            LogUtil.i("currentCounts---" + mListBean.list.size());
            LogUtil.i("totoalCounts---" + mListBean.total);
        }
    }

    /**
     * Dropping the bean and rebinding clears the visible rows before the first page is requested
     * again.
     */
    private void resetList() {
        currentPage = INIT_PAGE;
        mListBean = null;
        setListView();
    }

    /**
     * Changing the key restarts from page 1 in search mode.
     */
    public void setSearchKey(String key) {
        searchKey = key;
        onRefresh();
    }

    FriendsListData currentData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.base_btn_right:
            mContext.changeFragment(FriendsSearchBaseFragment
                    .newInstance(mContext));
            break;
        case R.id.friends_btn_sendmsg:
            // The tapped row is kept in currentData, which the WEB_CARE_RESULT branch later
            // updates.
            currentData = (FriendsListData) v.getTag();
            if (currentData != null) {
                ChatActivity.toChatAcvity(getActivity(),
                        currentData.getHuanUserName(), currentData.NAME);
            }
            break;
        case R.id.refresh_view:
            onRefresh();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
            long id) {

        // List positions are treated as one ahead of adapter positions, so position 1 maps to the
        // first item.
        FriendsListData data = mListAdapter.getItem(position - 1);
        if (data != null) {
            Bundle extras = new Bundle();
            extras.putString("id", data.ID);
            BaseFragmentActivity.toFragment(mContext,
                    WeiboPersonBaseFragment.class, extras);
        }
    }

    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {
        case HANDLER_LIST_RESULT:
            FriendsListBean bean = (FriendsListBean) obj;
            // Example: the first reply arrives with currentPage 0 and becomes the whole list. A
            // reply at currentPage 1 is appended, and currentPage then moves to 2, so the next
            // load-more asks for page 3.
            if (currentPage == INIT_PAGE || mListAdapter == null) {
                mListBean = bean;
                setListView();
            } else {
                mListBean.addListBean(bean);
                mListAdapter.notifyDataSetChanged();
            }
            currentPage++;
            LogUtil.i("list-=>?" + mListBean.list.size());
            hasMore();
            break;
        // On success, isCare is flipped on the row last tapped and the list is redrawn. Either way
        // the server's message is shown.
        case WEB_CARE_RESULT:
            mProgress.dismiss();
            UserActBean beanC = (UserActBean) obj;
            if (beanC.isCodeOk()) {
                BaseApp.showToast(beanC.value);
                currentData.isCare = !currentData.isCare;
                mListAdapter.notifyDataSetChanged();
            } else {
                BaseApp.showToast(beanC.value);
            }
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
        // A network error shows a toast and still closes every indicator, so the list does not
        // stay in a loading state.
        BaseApp.showToast(R.string.app_data_empty);
        hasMore();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.onLoadMore();
    }

}
