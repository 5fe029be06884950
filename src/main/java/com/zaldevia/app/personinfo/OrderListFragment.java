/*
 * Shows one order type as a paged, pull-to-refresh list. onCreate reads the type from the
 * arguments, builds the view once and requests the first page through HttpMethods.OrderOrderList;
 * later onCreateView calls return that same view. Responses reach onWebResult by request code.
 * List pages either replace mListBean or are appended to it, and hasMore then stops the list
 * indicators. Row buttons share listeners that read the row position from the view's tag and start
 * a logistics lookup, a receipt confirmation, an Alipay payment, or open the company or product
 * page. A successful receipt confirmation, a payment result and a RESULT_OK detail result each
 * reload from the first page.
 */
package com.zaldevia.app.personinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.OrderGetWuliuBean;
import com.zaldevia.app.bean.OrderListBean;
import com.zaldevia.app.bean.OrderListData;
import com.zaldevia.app.bean.UserActBean;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.view.CustomDialog;
import com.my.alipay.AlipayUtil;
import com.my.alipay.Result;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyRefreshListView;

public class OrderListFragment extends BaseFragment implements View.OnClickListener,
		MyRefreshListView.OnRefreshListener, MyRefreshListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, WebTaskCallback {
	/**
	 * A page count of zero means nothing is loaded yet. Server pages start at 1, because getData
	 * sends currentPage + 1.
	 */
	static final int INIT_PAGE = 0;// 第一页
	/**
	 * Number of pages loaded so far. resetList sets it to zero, and each successful list response
	 * adds one.
	 */
	int currentPage = 0;
	int totalPage = 0;
	/**
	 * Order type read from the arguments and sent with every list request.
	 */
	int type = 0;
	/**
	 * Matched only in onActivityResult. It has the same value as HANDLER_LIST_RESULT, but the two
	 * are checked in different callbacks.
	 */
	int REQUST_DETAIL = 11;

	OrderListAdapter mListAdapter;
	/**
	 * All rows loaded so far, across pages. It is null before the first successful response and
	 * after resetList.
	 */
	OrderListBean mListBean;
	/**
	 * Row whose button was tapped last, set by each row click listener before its request.
	 */
	OrderListData currentListData;
	MyRefreshListView mListView;
	View mView;
	LoadingProgressDialog mProgress;
	private static final int HANDLER_LIST_RESULT = 11;// 订单列表
	/**
	 * This code tags the logistics lookup started by onBtnWuliuClickListener, and its response
	 * goes to onWuliuGet.
	 */
	private static final int HANDLER_DELETE_RESULT = 13;// 物流信息
	private static final int HANDLER_RECEIVEDGOODS = 14;// 确认收货

	BaseFragmentActivity mContext;

	public static OrderListFragment newInstance(BaseActivity context, int type) {
		// type goes in the arguments bundle, which onCreate reads, so a recreated fragment keeps it.
		Bundle args = new Bundle();
		args.putInt("type", type);
		// Fragment.instantiate calls the no-argument constructor and attaches args, the same path
		// the framework uses when it recreates the fragment.
		return (OrderListFragment) Fragment.instantiate(context,OrderListFragment.class.getName(), args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i("onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseFragmentActivity) activity;
		LogUtil.i("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.i("onCreate");
		super.onCreate(savedInstanceState);
		// The fragment must come from newInstance; otherwise getArguments() returns null here.
		type = getArguments().getInt("type");
		// mContext is already set here, since onAttach runs before onCreate; the view is built
		// once and reused.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_list_layout, null, false);
		// initViews must run before initData, because getData may call mProgress.show().
		initViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("onCreateView");
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK detail result clears the list and reloads from page 1.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUST_DETAIL) {
			onRefresh();
			return;
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.i("onDestroy");
		super.onDestroy();
	}

	private void initData() {
		getData();
	}

	public void initViews() {
		mProgress = new LoadingProgressDialog(mContext);
		mListView = (MyRefreshListView) mView.findViewById(R.id.list_listview);
		mListView.setonRefreshListener(this);
		mListView.setonLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
		
	}

	private void getData() {
		// Only the first load shows the dialog. onRefresh runs resetList, which creates an
		// adapter, so a pull-to-refresh relies on the list's own indicator.
		if (currentPage == INIT_PAGE && mListAdapter == null) {
			mProgress.show();
		}
		// For example, currentPage 0 requests page 1; after two successful responses currentPage
		// is 2, and the next request asks for page 3.
		HttpMethods.OrderOrderList(mContext, type, currentPage + 1, this,
				HANDLER_LIST_RESULT);
	}

	private void setListView() {
		// Each call builds a new adapter over the current mListBean; with a null bean, getCount
		// returns 0 and the list shows empty.
		mListAdapter = new OrderListAdapter(mContext, mListBean);
		mListView.setAdapter(mListAdapter);
	}

	private void setEmptyListView() {

	}

	// 下拉刷新数据
	@Override
	public void onRefresh() {
		// The reset must come first, so the request asks for page 1 and the response replaces the
		// rows instead of being appended.
		resetList();
		getData();
	}

	// 加载更多数据
	@Override
	public void onLoadMore() {
		// After one page, currentPage is 1. If hasmore() is false, no request is sent and the
		// indicators stop; while currentPage is 0, a request is always sent.
		if (currentPage != INIT_PAGE && !mListBean.hasmore()) {
			BaseApp.showToast("没有更多了");
			hasMore();
		} else {
			getData();
		}
	}

	// 没有更多数据可加载
	private void hasMore() {
		// Stops both the refresh and the load-more indicators and closes the progress dialog.
		// This runs after every list response, successful or not, and after a net error.
		setEmptyListView();
		mListView.onRefreshComplete();
		mProgress.dismiss();
		// mListBean is null when the first load, or the load after a reset, has not succeeded.
		if (mListBean == null) {
			mListView.onLoadMoreComplete(false);// 第一次加载数据失败
			return;
		} else {
			// The list view's load-more state follows the server's hasmore flag of the merged
			// bean.
			mListView.onLoadMoreComplete(mListBean.hasmore());
			LogUtil.i("currengPagfe---" + currentPage);
			LogUtil.i("currentCounts---" + mListBean.list.size());
			LogUtil.i("totoalCounts---" + mListBean.total);
		}
	}

	// 清空数据
	private void resetList() {
		currentPage = INIT_PAGE;
		// The bean is cleared before setListView, so the new adapter starts with zero rows.
		mListBean = null;
		setListView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
			position = position - 1;
			
		
	}

	@Override
	public void onWebResult(Object obj, int what) {
		switch (what) {
		case HANDLER_LIST_RESULT:
			mProgress.dismiss();
			OrderListBean bean = (OrderListBean) obj;
			if (bean.isCodeOk()) {// 请求成功
				// The response replaces the rows on the first page or when no adapter exists yet.
				// Otherwise addListBean merges it into the held bean, which the adapter shares,
				// and notifyDataSetChanged redraws.
				if (currentPage == INIT_PAGE || mListAdapter == null) {// 第一次加载数据
					mListBean = bean;
					setListView();
				} else {// 加载更多数据
					mListBean.addListBean(bean);
					mListAdapter.notifyDataSetChanged();
				}
				// The count rises only on success, so after a failure the next load-more asks for
				// the same page again.
				currentPage++;
				LogUtil.i("list-=>?" + mListBean.list.size());
			}
			// Runs whatever the result code, so the indicators never stay spinning.
			hasMore();
			break;
		case HANDLER_DELETE_RESULT:
			mProgress.dismiss();
			OrderGetWuliuBean beanO = (OrderGetWuliuBean) obj;
			if (beanO.isCodeOk()) {// 物流信息获取成功
				onWuliuGet(beanO);
			} else {
				BaseApp.showToast(beanO.msg + "");
			}
			break;
		case HANDLER_RECEIVEDGOODS:
			mProgress.dismiss();
			UserActBean beanR = (UserActBean) obj;
			if (beanR.isCodeOk()) {// 确认收货成功
				BaseApp.showToast(beanR.value);
				// Reloading from page 1 shows the order under its new status.
				onRefresh();
			} else {
				BaseApp.showToast(beanR.value);
			}
			break;
		}
	}

	private void onWuliuGet(OrderGetWuliuBean beanO) {
		// A "url" type opens the value in a web view; any other type shows the value as text in a
		// dialog.
		if (beanO.type.equals("url")) {
			WebViewActivity.toWebView(mContext, beanO.value, "物流信息");
		} else {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle("物流信息")
					.setMessage(beanO.value + "")
					.setPositiveButton(R.string.ok,
							null);
			builder.create().show();
		}
	}

	@Override
	public void onWebTaskCancel() {

	}

	@Override
	public void onWebTaskNetError(int what) {
		BaseApp.showToast(R.string.app_net_exc);
		// This runs for every request code, so it also dismisses the dialog shown by a logistics
		// or receipt request.
		hasMore();
	}

	/**
	 * Reads rows from the bean it was built with. Load-more merges new pages into that same
	 * object, so the adapter never needs replacing for appends.
	 */
	public class OrderListAdapter extends BaseAdapter {
		private Context mContext;
		private OrderListBean mListBean;

		public OrderListAdapter(Context context, OrderListBean bean) {
			mContext = context;
			mListBean = bean;
		}

		@Override
		public int getCount() {
			// A null bean gives zero rows, which is how resetList empties the list.
			return mListBean == null ? 0 : mListBean.list.size();
		}

		@Override
		public OrderListData getItem(int position) {
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Listeners are attached once per inflated row. Rebinding only updates tags and text,
			// so the shared listeners find the current row through its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.title = (TextView) convertView.findViewById(R.id.order_title);
				holder.comname = (TextView) convertView.findViewById(R.id.order_com_name);
				holder.price = (TextView) convertView.findViewById(R.id.order_price);
				holder.totalPrice = (TextView) convertView.findViewById(R.id.order_total_price);
				holder.num = (TextView) convertView.findViewById(R.id.order_num);
				holder.time = (TextView) convertView.findViewById(R.id.order_time);
				holder.btnWuliu = (Button) convertView.findViewById(R.id.order_btn_wuliu);
				holder.BtnOk = (Button) convertView.findViewById(R.id.order_btn_ok);
				holder.BtnOk.setOnClickListener(onBtnOKClickListener);
				holder.btnWuliu.setOnClickListener(onBtnWuliuClickListener);
				holder.img.setOnClickListener(onPhotoClickListener);
				holder.comname.setOnClickListener(onComClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderListData data = getItem(position);
			if (data != null) {
				// Tags are rewritten on every bind, because a recycled row otherwise keeps the
				// position of the row it showed before.
				holder.btnWuliu.setTag(position);
				holder.BtnOk.setTag(position);
				holder.img.setTag(position);
				holder.comname.setTag(position);
				holder.title.setText(data.product_title + "");
				holder.comname.setText(data.companyName + "");
				holder.price.setText("￥" + data.product_price);
				holder.num.setText("x" + data.buy_num);
				holder.time.setText("下单时间：" + data.createtime);
				holder.totalPrice.setText("总价：" + data.totalPrice);
				
				BaseActivity.imageLoader.displayImage(data.product_img, holder.img);
				// order_statu decides which buttons show: 0 shows the pay button, 2 shows
				// confirm-receipt and logistics, and 1 and 3 show neither. Each case sets the
				// text and visibility it needs, because a recycled row keeps another status's.
				switch (data.order_statu) {
				case 0:// 待付款
					// 不显示物流，显示立即支付
					holder.BtnOk.setText("立即支付");
					holder.BtnOk.setVisibility(View.VISIBLE);
					holder.btnWuliu.setVisibility(View.INVISIBLE);
					break;
				case 1:// 待发货
					holder.BtnOk.setVisibility(View.INVISIBLE);
					holder.btnWuliu.setVisibility(View.INVISIBLE);
					break;
				case 2:// 待收货
					holder.BtnOk.setText(R.string.order_received);
					holder.BtnOk.setVisibility(View.VISIBLE);
					holder.btnWuliu.setVisibility(View.VISIBLE);
					break;
				case 3:// 已完成或已评论
					holder.BtnOk.setVisibility(View.INVISIBLE);
					holder.btnWuliu.setVisibility(View.INVISIBLE);
					break;
				}
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView time;
			public TextView num;
			public ImageView img;
			public TextView title;
			public TextView comname;
			public TextView price;
			public TextView totalPrice;
			Button btnWuliu;
			Button BtnOk;
		}
		
	}

	private View.OnClickListener onBtnWuliuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position is the tag set in getView for this row's current data.
			int position = (Integer) v.getTag();
			currentListData = mListAdapter.getItem(position);
			if (currentListData != null) {
				mProgress.show();
				HttpMethods.OrderGetWuliu(mContext,
						currentListData.order_num, OrderListFragment.this,
						HANDLER_DELETE_RESULT);
			}
		}
	};

	private View.OnClickListener onBtnOKClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			currentListData = mListAdapter.getItem(position);
			if (currentListData != null) {
				// Status 0 starts payment and status 2 confirms receipt. Other statuses do nothing
				// here, because getView hides this button for them.
				if (currentListData.order_statu == 0) {// 单击立即支付
					payByAlipay(currentListData.totalPrice,currentListData.order_num);
				} else if (currentListData.order_statu == 2) {
					mProgress.show();
					HttpMethods.OrderReceivedGoods(mContext,
							currentListData.order_num,
							OrderListFragment.this, HANDLER_RECEIVEDGOODS);
				}
			}
		}
	};

	private View.OnClickListener onComClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			currentListData = mListAdapter.getItem(position);
			if (currentListData != null) {
				Bundle extras = new Bundle();
				// The company code is passed under the key "id" to WeiboComBaseFragment.
				extras.putString("id",currentListData.companyCode);
				BaseFragmentActivity.toFragment(mContext, WeiboComBaseFragment.class, extras);
			}
		}
	};

	private View.OnClickListener onPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			currentListData = mListAdapter.getItem(position);
			if (currentListData != null) {
				// The product page address ends with the row's product_id.
				String url = "http://service.example:8092/xtcms/mobilepage.do?m=cont&channelId=10012&sourceId="+currentListData.product_id;
				WebViewActivity.toWebView(mContext,url, "产品详情");
			}
		}
	};
	
	/**
	 * Receives the payment outcome from AlipayUtil, with msg.obj as a String. MSG_PAY_RESULT shows
	 * the result text and reloads the list.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Result is built before msg.what is checked, so every message sent to this
			// handler must carry a String or null obj.
			Result result = new Result((String) msg.obj);
            switch (msg.what) {
			case AlipayUtil.MSG_PAY_RESULT: {
				// The result text is shown first, then the list reloads so a paid order moves out
				// of the unpaid state.
				Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT).show();
				//重新获取数据
				onRefresh();
			}
				break;
			}
		};
	};
	
	
	private void payByAlipay(String totalPrice,String order_sn) {
		
		//商户订单号
		LogUtil.i("交易流水号----》" + order_sn);
		// payforOrder returns false when the payment could not be started; the actual outcome
		// arrives later at mHandler.
		boolean isPaying = new AlipayUtil(mContext).payforOrder(totalPrice,order_sn,mHandler);
		if (!isPaying) {
			BaseApp.showToast("调用支付功能失败");
		}
	}
}
