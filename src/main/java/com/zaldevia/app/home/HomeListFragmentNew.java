/*
 * Builds a scrolling home page from server data, stacking one section after another in a vertical
 * LinearLayout. onCreate reads the "id" argument into bus_id and requests a HomeDataBean through
 * HttpMethods.HomeGetList. On a good response, setListView clears the root and inflates one view
 * per section, picking its layout and adapter from show_widget. Banner galleries are collected in
 * mListGallery, and the fragment itself is a Runnable that advances them every WALLPAPER_PLAY_TIME
 * ms. It is posted on resume and removed on pause. Item taps reach HomeDataListData.OnClick,
 * either through the shared click listener or through each list's or gallery's item listener.
 */
package com.zaldevia.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataBean;
import com.zaldevia.app.bean.HomeDataListBean;
import com.zaldevia.app.bean.HomeDataListData;
import com.zaldevia.app.home.itemadapter.ItemGalleryAdapter;
import com.zaldevia.app.home.itemadapter.ItemListAdapter;
import com.zaldevia.app.home.itemadapter.ItemListAdapterForFour;
import com.zaldevia.app.home.itemadapter.ItemListAdapterForHalf;
import com.zaldevia.app.home.itemadapter.ItemListAdapterImgTitle;
import com.zaldevia.app.view.ExpandGridView;
import com.zaldevia.app.view.FlingGallery;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.GalleryIndicator;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyListView;

import java.util.ArrayList;

public class HomeListFragmentNew extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, WebTaskCallback,
        PullToRefreshBase.OnRefreshListener2<GridView>, Runnable {

    /**
     * Request code given to HomeGetList and matched in onWebResult.
     */
    private static final int HANDLER_LIST_RESULT = 11;

    /**
     * Set in onAttach. It is the context for every inflation here and the argument to each
     * HomeDataListData.OnClick.
     */
    HomeBaseActivity mContext;
    FragmentManager mFragmentManager;
    /**
     * Root built in code in onCreate. setListView empties it and refills it on each accepted
     * response.
     */
    LinearLayout mView;

    LoadingProgressDialog mProgress;
	/**
	 * Last response whose code was OK; a failed response leaves it and the shown sections
	 * unchanged.
	 */
	HomeDataBean mListBean;

    String bus_id;

    static final int INIT_PAGE = -1;
    int currentPage = INIT_PAGE;
    int totalPage = 0;

    /**
     * Recreated on every setListView, so it holds only the banners currently on screen; run
     * iterates it.
     */
    ArrayList<FlingGallery> mListGallery;
    /**
     * Delay in ms between banner advances. The first advance happens without delay, because
     * onResume uses post.
     */
    final int WALLPAPER_PLAY_TIME = 5000;
    /**
     * Used only to post, delay and remove this fragment's run; Handler() binds to the Looper of
     * the thread that constructs the fragment.
     */
    private Handler mHandler;
    /**
     * Passed to every section adapter; it expects the clicked view's tag to be a HomeDataListData
     * and ignores a null tag.
     */
    private View.OnClickListener OnHomeDataClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

			// A tag of any other type would throw ClassCastException here.
			HomeDataListData data = (HomeDataListData) v.getTag();
			if(data != null)
				data.OnClick(mContext);
        }

    };

    public static HomeListFragmentNew newInstance(BaseActivity context) {
    	HomeListFragmentNew f = (HomeListFragmentNew) Fragment.instantiate(context,
               HomeListFragmentNew.class.getName());
        return f;
    }
    public static HomeListFragmentNew newInstance(BaseActivity context,String id) {
        Bundle args = new Bundle();
        // Read back under the same "id" key in onCreate.
        args.putString("id", id);
    	HomeListFragmentNew f = (HomeListFragmentNew) Fragment.instantiate(context,
               HomeListFragmentNew.class.getName(), args);
        // Sent to HomeGetList, from the arguments, so a recreated fragment keeps it. It stays null
        // when the one-argument newInstance is used.
         return f;
    }

    public HomeListFragmentNew() {
        mHandler = new Handler() {
        };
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
        // Without arguments bus_id stays null and is sent as null.
        if (getArguments() != null) {
            bus_id = getArguments().getString("id");
        }
        mView = new LinearLayout(mContext);
        // initViews must run first because it creates mProgress, which getList shows.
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
        mFragmentManager = getChildFragmentManager();
        mProgress = new LoadingProgressDialog(mContext);

        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.setOrientation(LinearLayout.VERTICAL);
    }

    private void initData() {
        	// The fetch starts in onCreate, so it can finish before onCreateView returns the root.
        	getList();
    }

    private void getList() {
        mProgress.show();
       HttpMethods.HomeGetList(mContext, bus_id, this, HANDLER_LIST_RESULT);
    }

    private void setListView() {
    	
        // Clearing first keeps a refresh from stacking a second copy of every section.
        if (mView.getChildCount() != 0)
            mView.removeAllViews();

        mListGallery = new ArrayList<FlingGallery>();
        // Sections keep server order. For example, a list of TITLE, BANNER and 1X1_HALF yields
        // three children: a title text, a gallery with indicator, and a two-column grid.
        int l = mListBean.list.size();
        for (int i = 0; i < l; i++) {
        	HomeDataListBean bean = mListBean.list.get(i);
            View convertView = null;
            // show_widget selects the layout and adapter of each section
            switch (bean.show_widget) {
        		case HomeDataListBean.WIDGET_TITLE:
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.home_item_title, null);
                    ((TextView) convertView.findViewById(R.id.home_item_title_text))
                            .setText(bean.show_zone_name + "");
                    break;
        		case HomeDataListBean.WIDGET_IMG_WIDTHINTRO:
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.home_item_listview, null);
                            final MyListView listviewI = (MyListView) convertView.findViewById(R.id.home_item_listview);
                    listviewI.setAdapter(new ItemListAdapterImgTitle(mContext,bean,OnHomeDataClickListener));
                    // The listener reads the section bean from the parent's tag, which is set just
                    // below before any tap can arrive.
                    listviewI.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        	HomeDataListBean beanT =(HomeDataListBean) parent.getTag();
                        	if(beanT != null ){
                        		 // The position indexes bean.list directly, so adapter rows must
                        		 // map one-to-one onto list entries.
                        		 HomeDataListData dataT = beanT.list.get(position);
                        		 if(dataT != null)
                        			 dataT.OnClick(mContext);
                        	}
                            
                        }

                    });
                    listviewI.setTag(bean);
                    break;
                case HomeDataListBean.WIDGET_BANNER:
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.home_item_banner, null);
                    final FlingGallery gallery = (FlingGallery) convertView
                            .findViewById(R.id.home_item_gallery);
                    // Registered so run can auto-advance this banner.
                    mListGallery.add(gallery);
                    gallery.setAdapter(new ItemGalleryAdapter(mContext, bean, OnHomeDataClickListener));
                    final GalleryIndicator indicator = (GalleryIndicator) convertView
                            .findViewById(R.id.home_item_gallery_indicator);
                    // One indicator dot per entry, starting at the first; the selection listener
                    // below keeps it in step.
                    indicator.setCount(bean.list.size());
                    indicator.setSeletion(0);
                    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterview,
                                                   View v, int position, long id) {
                            indicator.setSeletion(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    gallery.setTag(bean);
                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        	HomeDataListBean beanT =(HomeDataListBean) parent.getTag();
                        	if(beanT != null ){
                        		 HomeDataListData dataT = beanT.list.get(position);
                        		 if(dataT != null)
                        			 dataT.OnClick(mContext);
                        	}
                            
                        }

                    });
                    break;
                // These three types share one layout; show_widget is passed on so the adapter can
                // tell them apart.
                case HomeDataListBean.WIDGET_1X1_FULL:
                case HomeDataListBean.WIDGET_2X1_FULL:
                case HomeDataListBean.WIDGET_4X1_FULL:
                	convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.home_item_listview, null);
				MyListView listview = (MyListView) convertView.findViewById(R.id.home_item_listview);
				// The full-width sections share this list layout and pass false. Their _INTRO
				// twins below pass true to the same adapter.
				listview.setAdapter(new ItemListAdapter(mContext, bean,false,bean.show_widget,OnHomeDataClickListener));
				break;
                case HomeDataListBean.WIDGET_1X1_HALF:
                case HomeDataListBean.WIDGET_2X1_HALF:
                	convertView = LayoutInflater.from(mContext)
                	        .inflate(R.layout.home_item_gridview_tow, null);
                	ExpandGridView gridtow = (ExpandGridView) convertView.findViewById(R.id.home_item_listview);
                	// The half-width sections use the two-item grid with false. Their _INTRO twins
                	// use it with true.
                	gridtow.setAdapter(new ItemListAdapterForHalf(mContext, bean,false,bean.show_widget,OnHomeDataClickListener));
                	break;
                // Four-column grid with false; WIDGET_1X1_FOUR_INTRO below builds the same grid
                // with true.
                case HomeDataListBean.WIDGET_1X1_FOUR:
                	convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.home_item_gridview_four, null);
                	ExpandGridView gridFour = (ExpandGridView) convertView.findViewById(R.id.home_item_listview);
                	gridFour.setAdapter(new ItemListAdapterForFour(mContext, bean,false,bean.show_widget,OnHomeDataClickListener));
        			break;
        		case HomeDataListBean.WIDGET_1X1_FULL_INTRO:
        		case HomeDataListBean.WIDGET_2X1_FULL_INTRO:
        		case HomeDataListBean.WIDGET_4X1_FULL_INTRO:
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.home_item_listview, null);
                    final MyListView listviewS = (MyListView) convertView.findViewById(R.id.home_item_listview);
                    listviewS.setAdapter(new ItemListAdapter(mContext, bean,true,bean.show_widget,OnHomeDataClickListener));
        			break;
    			case HomeDataListBean.WIDGET_1X1_HALF_INTRO:
    			case HomeDataListBean.WIDGET_2X1_HALF_INTRO:
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.home_item_gridview_tow, null);
                    final ExpandGridView gridtowintro = (ExpandGridView) convertView.findViewById(R.id.home_item_listview);
                    gridtowintro.setAdapter(new ItemListAdapterForHalf(mContext, bean,true,bean.show_widget,OnHomeDataClickListener));
                    break;
				case HomeDataListBean.WIDGET_1X1_FOUR_INTRO:
					convertView = LayoutInflater.from(mContext)
					        .inflate(R.layout.home_item_gridview_four, null);
					final ExpandGridView gridFourIntro = (ExpandGridView) convertView.findViewById(R.id.home_item_listview);
					gridFourIntro.setAdapter(new ItemListAdapterForFour(mContext, bean,true,bean.show_widget,OnHomeDataClickListener));
         			break;
				
                // An unknown show_widget leaves convertView null, so that section is skipped.
                default:
                    break;
            }
            if (convertView != null)
                mView.addView(convertView);
        }

    }

    private void setEmptyListView() {
        // Called after every list response, accepted or not, so the dialog always closes.
        mProgress.dismiss();
    }

    private void hasMore() {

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
    }

    @Override
    public void onWebResult(Object obj, int what) {
        switch (what) {
            case HANDLER_LIST_RESULT:
                HomeDataBean bean = (HomeDataBean) obj;
                // On a failed code the old mListBean and views stay as they were.
                if (bean.isCodeOk()) {
                    mListBean = bean;
                    setListView();
                } 
                setEmptyListView();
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
        // A network error shows a toast and closes the dialog; the page keeps its current
        // sections.
        BaseApp.showToast(R.string.app_net_exc);
        mProgress.dismiss();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is reset before re-fetching; setListView then rebuilds every section.
        resetList();
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
    }

    @Override
    public void onResume() {
        // Starts the self-rescheduling chain. Because onPause removes it, each resume and pause
        // pair leaves at most one chain queued.
        mHandler.post(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the banners while paused and prevents a second chain on the next onResume.
        mHandler.removeCallbacks(this);
        super.onPause();
    }

    // advances every banner gallery and reschedules itself
    @Override
    public void run() {
        // Before the first accepted response the list is null; nothing moves, but the chain still
        // reschedules.
        if (mListGallery != null && mListGallery.size() != 0) {
            int l = mListGallery.size();
            for (int i = 0; i < l; i++) {
                FlingGallery gallery = mListGallery.get(i);
                // With three items, positions go 0 to 1 to 2 by flinging, then from 2 back to 0
                // through setSelection.
                if (gallery.getSelectedItemPosition() < gallery.getCount() - 1) {
                    gallery.flingToNext();
                } else {
                    gallery.setSelection(0);
                }
            }
        }
        // Reschedules unconditionally, so the chain runs until onPause removes it.
        mHandler.postDelayed(this, WALLPAPER_PLAY_TIME);
    }

}
