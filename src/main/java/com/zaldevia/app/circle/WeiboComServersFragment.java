/*
 * A fragment shows a fixed grid of eight company service tiles, and a tap on a tile opens that
 * company's info list, product list, video list, map position or web app. newInstance stores the
 * company id and detail bean. onAttach caches the host activity, and onCreate then inflates the
 * layout, wires the grid and fills it from a list built in code, so onCreateView only returns a
 * view that already exists. Each tile carries a type code from 130 to 137, and onItemClick
 * switches on that code to choose the next screen, passing it the id, type, title and detail
 * fields. A pull-down resets the page counter and sends a request through HttpMethods with a
 * progress dialog shown, which the cancel and network-error callbacks dismiss.
 */
package com.zaldevia.app.circle;

import android.app.Activity;
import android.os.Bundle;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.ComServerInfoDetailBean;
import com.zaldevia.app.bean.WeiboServersListBean;
import com.zaldevia.app.bean.WeiboServersListData;
import com.zaldevia.app.map.MapPosActivity;
import com.zaldevia.app.user.LoginBean;
import com.my.base.AnimateFirstDisplayListener;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;
import com.my.utils.IntentUtils;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyGridView;

/**
 * 公司服务fragement
 */
public class WeiboComServersFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,  
		WebTaskCallback, PullToRefreshBase.OnRefreshListener2<GridView>{
	/**
	 * Set by the cast in onAttach and used as the inflater context, as the host for changeFragment
	 * navigation and as the context for network calls.
	 */
	BaseFragmentActivity mContext;
	MyGridView mListView;

	/**
	 * Passed to HttpMethods and echoed back as the what argument of onWebResult, so the callback
	 * can match the reply to this request.
	 */
	private final static int HANDLER_LIST_RESULT = 11;
	/**
	 * resetList restores currentPage to this value, and hasMore compares currentPage against
	 * totalPage.
	 */
	static final int INIT_PAGE = -1;//初始页数
	int currentPage = INIT_PAGE;
	int totalPage = 0;//总页数
	ListAdapter mListAdapter;
	WeiboServersListBean mListBean;
	LoadingProgressDialog mProgress;
	View mView;
	ComServerInfoDetailBean mDetailBean;
	/**
	 * The company id forwarded to each screen a tile opens.
	 */
	String id;	
	/**
	 * 创建实例
	 */	
	public static WeiboComServersFragment newInstance(BaseActivity context,String id,ComServerInfoDetailBean detailBean) {
		// id and mDetailBean are set as plain fields on the new object, not through an arguments
		// Bundle.
		WeiboComServersFragment f = (WeiboComServersFragment) WeiboComServersFragment.instantiate(context, WeiboComServersFragment.class.getName());
		f.id = id;
		f.mDetailBean=detailBean;
		return f;
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseFragmentActivity, or this cast throws ClassCastException.
		mContext = (BaseFragmentActivity) activity;
	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflating here works because onAttach has already set mContext, and the same view object
		// is handed back by onCreateView.
		mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_comserver_grid_view, null,false);

		// initViews must run first so mListView exists before initData calls setListView.
		initViews();
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogUtil.i("onCreateView-------->");
		return mView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {
		
		mProgress = new LoadingProgressDialog(mContext);
		
		mListView= (MyGridView) mView.findViewById(R.id.fragment_gridview);
		mListView.setOnItemClickListener(this);
		
	}
	
	private void initData() {
		mListBean = new WeiboServersListBean();
		// The type codes 130 to 137 must stay in step with the cases in onItemClick, or a tile
		// falls through to default and only shows its title toast.
		WeiboServersListData data = new WeiboServersListData(130,R.drawable.weibo_com_icon_about,   "企业概况","眼疾手快，迅速了解企业概况");
		mListBean.list.add(data);
		WeiboServersListData data1 = new WeiboServersListData(131,R.drawable.weibo_com_icon_news ,  "企业资讯","随时随地，知晓企业全方位资讯");
		mListBean.list.add(data1);
		WeiboServersListData data2 = new WeiboServersListData(132,R.drawable.weibo_com_icon_product ,  "产品中心","万千产品，指间一览而过");
		mListBean.list.add(data2);
		WeiboServersListData data3 = new WeiboServersListData(133,R.drawable.weibo_com_icon_3d ,  "3D展厅","720度视角，解读企业实景");
		mListBean.list.add(data3);		
		WeiboServersListData data4 = new WeiboServersListData(134,R.drawable.weibo_com_icon_location ,  "地理位置","GPS位置导航，迅速找到我们");
		mListBean.list.add(data4);		
		WeiboServersListData data5 = new WeiboServersListData(135,R.drawable.weibo_com_icon_vedio ,  "企业视频","视频富媒体，真实生动展示");
		mListBean.list.add(data5);		
		WeiboServersListData data6 = new WeiboServersListData(136,R.drawable.weibo_com_icon_joinus ,  "人才招聘","求贤若渴，期待优秀的您加入");
		mListBean.list.add(data6);		
		WeiboServersListData data7 = new WeiboServersListData(137,R.drawable.weibo_com_icon_weiapp ,  "微APP","掌握无线商机，拓展无限商务渠道");
		mListBean.list.add(data7);	
				
		setListView();
	}
	

	private void getList() {
		// The reply arrives through onWebResult, or through onWebTaskCancel or onWebTaskNetError,
		// and the last two dismiss this dialog.
		mProgress.show();
		HttpMethods.HomeGetBigTypes(mContext, this, HANDLER_LIST_RESULT);
	}

	private void setListView() {
		// The adapter keeps a reference to the same bean, so its count is the size of that list,
		// eight after initData.
		mListAdapter = new ListAdapter(mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {
		if (mListAdapter == null || mListAdapter.getCount() == 0) {
		}
	}
	
	private void hasMore() {
		if(currentPage<totalPage){
		}else{
		}
	}
	
	private void resetList(){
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
	public void onItemClick(AdapterView<?> adapterView,View v, int position, long id) {
		
		// The position indexes straight into the tile list, so position 4 gives type 134, the
		// location tile.
		WeiboServersListData data= mListAdapter.getItem(position);
		if(data!=null){
			BaseApp.showToast(data.title + "");
			switch (data.type) {
			case 130: //企业概况
				// When mDetailBean is null, this tile and most others do nothing beyond the toast,
				// because they need the company name, intro or other detail fields.
				if(mDetailBean!=null)
				mContext.changeFragment(ComServerInfoListFragment.newInstance(mContext, this.id,data.type+"",data.title,mDetailBean.NAME,mDetailBean.INTRO));
				break;
			case 131://企业资讯
				if(mDetailBean!=null)
				mContext.changeFragment(ComServerInfoListFragment.newInstance(mContext, this.id,data.type+"",data.title,mDetailBean.NAME,mDetailBean.INTRO));
				break;
			case 132://产品中心
				if(mDetailBean!=null)
				mContext.changeFragment(ComProductListFragment.newInstance(mContext, this.id,data.type+"",data.title));
				break;
			case 133://3D展厅
				if(mDetailBean!=null)
				mContext.changeFragment(ComServerInfoListFragment.newInstance(mContext, this.id,data.type+"",data.title,mDetailBean.NAME,mDetailBean.INTRO));
				break;
			case 134://地理位置
				if(mDetailBean!=null)
				MapPosActivity.toMapActivity(mContext, mDetailBean.NAME, mDetailBean.LAT, mDetailBean.LNG);
				break;
			case 135://企业视频
				// The video tile is the only one opened without a detail bean check, since it
				// passes only the id, type and title.
				mContext.changeFragment(ComVedioListFragment.newInstance(mContext, this.id,data.type+"",data.title));
				break;
			case 136://人才招聘
				if(mDetailBean!=null)
				mContext.changeFragment(ComServerInfoListFragment.newInstance(mContext, this.id,data.type+"",data.title,mDetailBean.NAME,mDetailBean.INTRO));
				break;
			case 137://微APP
				if(mDetailBean!=null){
				String url = mDetailBean.WEIAPP;
				// A null or empty web app address shows a notice and breaks out of the switch
				// before any URL is built.
				if(TextUtils.isEmpty(url)){
					BaseApp.showToast("该企业没有微APP信息");
					break;
				}
				// An address with no query gets a question mark and one that already has a query
				// such as ?b=1 gets an ampersand, so the token and mobile type are always added as
				// valid query parameters.
				url+=url.contains("?") ? "&" : "?";
				url +="token=" + LoginBean.getInstance().TOKEN + "&mobileType=" + Constans.MOBILE_TYPE;
				IntentUtils.ViewUrl(mContext, url);
				}
				break;
				
			default:
				break;
			}
		}
	}
 
	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
			case HANDLER_LIST_RESULT:{
			}
			break;			
		}
	}
	
	@Override
	public void onWebTaskCancel() {
		// The request is over, so the progress dialog shown in getList is dismissed.
		mProgress.dismiss();
	}
	
	@Override
	public void onWebTaskNetError(int what) {
		// Shows the network error message before dismissing the dialog.
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}	
	class ListAdapter extends BaseAdapter {
		DisplayImageOptions options;
		private WeiboServersListBean mListBean;
		public ListAdapter(WeiboServersListBean bean) {
			mListBean = bean;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img)
					.showImageOnFail(R.drawable.default_img)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			// A null bean counts as an empty grid, so the GridView asks for no rows.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public WeiboServersListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows are inflated and get a ViewHolder as their tag, while recycled rows reuse
			// the tagged holder and skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_comserver_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.name = (TextView) convertView.findViewById(R.id.weibo_server_title);
				holder.content = (TextView) convertView.findViewById(R.id.weibo_server_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WeiboServersListData data= getItem(position);
			
			if(data != null){
				// The icon is set directly from a drawable resource id stored in the tile data.
				holder.img.setImageResource(data.res_id);
				// Appending an empty string turns a null title into the text "null" instead of
				// passing null to setText.
				holder.name.setText(data.title + "");
				holder.content.setText(data.content + "");
			}
			
			return convertView;
		}
		private class ViewHolder {
			ImageView img; 
			TextView name,content;
		}

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page counter is reset before the request so the refresh starts again from the
		// initial page.
		resetList();
		getList();
	}



	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
	}
	
}
