/*
 * Shows a grid of hot-activity banners and opens the tapped entry's page in WebViewActivity. The
 * entries come from a TypeListBean handed to newInstance, or from two built-in entries when none
 * was given. setListView wraps whatever bean is current in a new ListAdapter. A pull-down resets
 * the page counter and requests the list through HttpMethods, and the reply replaces the bean and
 * the adapter. The view is inflated in onCreate, so initViews must run before initData binds the
 * adapter.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.TypeListBean;
import com.zaldevia.app.bean.TypeListData;
import com.zaldevia.app.other.WebViewActivity;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyGridView;

/*===============================================

 *Todo  热门活动列表
 */
public class HomeHotActFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>{

	
	
	private static final int HANDLER_LIST_RESULT = 11;

	/**
	 * Page marker meaning no page loaded yet; resetList puts currentPage back to it.
	 */
	static final int INIT_PAGE = -1;
	
	HomeBaseActivity mContext;
	View mView;

	MyGridView mListView;
	
	ListAdapter mListAdapter;

	LoadingProgressDialog mProgress;
	int currentPage = INIT_PAGE;
	int totalPage = 0;
	
	TypeListBean mListBean;

	public static HomeHotActFragment newInstance(BaseActivity context) {
		HomeHotActFragment f = (HomeHotActFragment) Fragment.instantiate(context,
				HomeHotActFragment.class.getName());
		return f;
	}
	
	/*===============================================
	
	 *Todo 新建带参数的实例
	 */
	public static HomeHotActFragment newInstance(BaseActivity context,TypeListBean bean) {
		HomeHotActFragment f = (HomeHotActFragment) Fragment.instantiate(context,
				HomeHotActFragment.class.getName());
		// Set as a plain field, not in the arguments bundle, so a fragment recreated by the
		// framework starts with mListBean null and shows the built-in entries.
		f.mListBean=bean;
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
		// Inflated without a parent in onCreate so initViews can find the grid before onCreateView
		// returns this view.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.home_act_grid_view, null, false);
		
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

	
	
	public void initViews(){
		mProgress = new LoadingProgressDialog(mContext);
		
		mListView = (MyGridView) mView.findViewById(R.id.fragment_gridview);
		mListView.setOnItemClickListener(this);
		
		
		
	}
	
	
	private void initData() {
		// Only when no bean was supplied: two placeholder entries with the default image, whose
		// c_type_img_url holds the page opened on tap.
		if (mListBean==null) {
			 mListBean=new TypeListBean();
			 TypeListData data=new TypeListData();
			 data.res_id=R.drawable.default_img;
			 data.c_type_img_url="http://promo.example/act/hdw.html";
			 mListBean.list.add(data);
			 
			 TypeListData data1=new TypeListData();
			 data1.res_id=R.drawable.default_img;
			 data1.c_type_img_url="http://promo.example/act/rmhd1.html";
			 data1.c_type_name="HTC据传将代理google成为下一个NEXUS 6代理商";
			 mListBean.list.add(data1);
		}
		
		setListView();
	}
	
	private void getList(){
		// The dialog is dismissed by onWebResult, onWebTaskCancel or onWebTaskNetError.
		mProgress.show();
	  HttpMethods.HomeGetBigTypes(mContext, this, HANDLER_LIST_RESULT);
	}
	
	
	private void setListView(){
	     // A new adapter is made for each bean instead of refreshing the old one.
	     mListAdapter=new ListAdapter(mListBean);
	    mListView.setAdapter(mListAdapter);
	}
	
	private void setEmptyListView(){
		if (mListAdapter!=null) {
			mListAdapter.getCount();
		}
	}
	
	private void hasMore(){

	}
	
	/**
	 * 重置页码
	 */
	private void resetList(){
		currentPage=INIT_PAGE;
	}
	
	class ListAdapter extends BaseAdapter{

	    private TypeListBean mListBean;
		
	    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	    
	    DisplayImageOptions options;
		
		public ListAdapter(TypeListBean bean){
			this.mListBean=bean;
			
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.build();
		}
		
		@Override
		public int getCount() {
			// A null bean counts as an empty grid; getItem has no such check and relies on
			// getCount bounding the position.
			return mListBean==null?0:mListBean.list.size();
		}

		@Override
		public TypeListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null) {
				convertView=LayoutInflater.from(mContext).inflate(R.layout.home_act_list_item, null);
				holder=new ViewHolder();
				
				holder.img=(ImageView) convertView.findViewById(R.id.act_img);
				// Banner height keeps a 614:141 ratio to the screen width with integer division: a
				// 1080-pixel screen gives 1080*141/614 = 248.
				int width=BaseApp.sScreenWidth;
				int height=width*141/614;
				FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height);
				holder.img.setLayoutParams(params);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.name=(TextView) convertView.findViewById(R.id.act_name);
				
				// The holder rides on the row's tag so recycled rows skip the view lookups and
				// layout setup.
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			TypeListData data=getItem(position);
			if (data!=null) {
				// The banner shows the local res_id drawable; the URL field is not loaded into it.
				holder.img.setImageResource(data.res_id);
				holder.name.setText(data.c_type_name+"");
			}
			return convertView;
		}
		
	    private class ViewHolder{
	    	ImageView img;
	    	TextView name;
	    }
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id
			) {
		TypeListData data=mListAdapter.getItem(position);
		//显示网络内容
		if (data!=null) {
			// Opens the entry's c_type_img_url with a fixed page title.
			WebViewActivity.toWebView(mContext, data.c_type_img_url,"热门活动");
		}

	}

	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			 TypeListBean bean=(TypeListBean) obj;
			 // The reply replaces the whole list, including any built-in entries.
			 mListBean=bean;
			 setListView();
			 
		   mProgress.dismiss();
		break;
		   
		default:
			break;
		}
	}

	public void onWebTaskCancel() {
		mProgress.dismiss();
		
	}

	public void onWebTaskNetError(int what) {
		// Shown for every request code, since this fragment makes only one kind of request.
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
		
	}

	/*===============================================
	
	 *Todo PullTo view 刷新回调
	 */
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resets the page counter to INIT_PAGE before fetching the whole list again.
		resetList();
		getList();

	}

	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}
	
	
}
