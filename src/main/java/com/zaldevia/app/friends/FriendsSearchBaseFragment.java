/*
 * Builds a friend search screen with a text field and a search button, which both trim the typed
 * key and, if it is not empty, show a result list in the friends_list_zone child container. The
 * layout is inflated once in onCreate, which uses the host stored by onAttach, and onCreateView
 * only returns that view. The host decides the list type: a MainActivity gets a
 * SearchFriendsListFragment, and any other host gets a FriendsListFragment, kept in
 * currentFragment. The title's left button pops the host's stack, or finishes the host if nothing
 * was popped.
 */
package com.zaldevia.app.friends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.activity.SearchFriendsListFragment;
import com.zaldevia.app.R;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class FriendsSearchBaseFragment extends BaseFragment implements
        View.OnClickListener, WebTaskCallback {

    static final int WEB_STARS_LIST = 12;

    BaseFragmentActivity mContext;
    LoadingProgressDialog mProgress;
    EditText mETsearch;

    FriendsListFragment currentFragment;

    String searchKey;

    public static FriendsSearchBaseFragment newInstance(BaseActivity context) {
        FriendsSearchBaseFragment f = (FriendsSearchBaseFragment) Fragment
                .instantiate(context, FriendsSearchBaseFragment.class.getName());
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseFragmentActivity, or this cast throws when the fragment attaches.
        mContext = (BaseFragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built once per fragment instance, before any onCreateView call, so later
        // onCreateView calls hand back this same view. Passing a null root means no parent layout
        // params are applied.
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.friends_my_base_activity, null, false);
        initViews();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i("onCreateView-------->");
        return mView;
    }

    public void initViews() {
        mProgress = new LoadingProgressDialog(mContext);
        setTitle("搜索好友");

        setTitleLeftButton(this);

        mETsearch = (EditText) mView.findViewById(R.id.com_search_edit_search);
        mETsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it when a
                // search starts, while false leaves other actions and an empty key to the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String key = mETsearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        BaseApp.showToast("搜索关键字不能为空");
                    } else {// 开始搜索
                        setListFragment(key);
                        return true;
                    }
                }
                return false;
            }
        });
        mView.findViewById(R.id.search_btn_search).setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Every result fragment is put into the same container with the same tag, so a new search
     * replaces the previous list instead of stacking on it.
     */
    private void setListFragment(String key) {
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        int content = R.id.friends_list_zone;
        String tag = FriendsListFragment.class.getName();
        Fragment f;
        if (mContext instanceof MainActivity) {
            // 消息主页里的搜索：加为聊天好友
            f = SearchFriendsListFragment.newInstance(mContext, key);
        } else {
            currentFragment = FriendsListFragment.newInstance(mContext, key);
            f = currentFragment;
        }
        ft.replace(content, f, tag);
        // The commit is allowed after state has been saved, so the search still shows late, but
        // this change can be lost if the state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.base_btn_back:
            LogUtil.i("onClick");
            // onPopBack returning false makes this back button close the whole activity.
            if (!mContext.onPopBack()) {
                mContext.finish();
            }
            break;

        case R.id.search_btn_search:
            String key = mETsearch.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                BaseApp.showToast("搜索关键字不能为空");
            } else {// 开始搜索
                setListFragment(key);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {

        default:
            break;
        }
    }

    @Override
    public void onWebTaskCancel() {
        // A cancelled request only needs the loading dialog closed.
        mProgress.dismiss();
    }

    @Override
    public void onWebTaskNetError(int what) {
        BaseApp.showToast(R.string.app_net_exc);
        mProgress.dismiss();
    }

}
