/*
 * Pops up a two-level category picker: a first list of top-level categories and a second list of
 * sub-categories fetched over the network for the chosen top-level entry. Both adapters use the
 * same layout rule, where row 0 is a fixed extra row and row n shows list element n-1, so adapter
 * positions are one ahead of the bean's list indexes. Picking a top-level entry that has a code
 * starts a request, and onWebResult then replaces the second list's adapter. A top-level entry
 * without a code, and any pick in the second list, goes straight to the listener.
 * mCurrentTypeFirst and mCurrentScond decide which rows the adapters draw as disabled, marking the
 * current choice.
 */
package com.zaldevia.app.nearby;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeBusListData;
import com.zaldevia.app.bean.NearbyComListBean;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

public class PopWindowCateChoose extends PopupWindow implements AdapterView.OnItemClickListener,WebTaskCallback{

	View view;
	ListView mListViewFirst;
	ListView mListViewSecond;
	
	HomeBusListData mCurrentTypeFirst;
	HomeBusListData mCurrentScond;

	FirstListAdapter mAdapterFirst;
	SecondListAdapter mAdapterSecond;
	Context mContext;
	
	OnCateChooseListener mListener;
	LoadingProgressDialog mProgress;

	/**
	 * Either list bean may be null, which gives an empty list. When the initial first-level type
	 * has a code, the sub-categories are fetched at once and the fetched list replaces
	 * listBeanSecond.
	 */
	public PopWindowCateChoose(BaseActivity context,NearbyComListBean listBean, HomeBusListData mCurrentTypeFirst,
			NearbyComListBean listBeanSecond,HomeBusListData typeSecond, OnCateChooseListener listener) {
		super(context);
		mContext = context;
		mProgress = new LoadingProgressDialog(mContext);
		mListener = listener;
		
		view = LayoutInflater.from(mContext).inflate(R.layout.nearby_pop_cate, null);
		mListViewFirst = (ListView) view.findViewById(R.id.pop_listview_first);
		mListViewSecond = (ListView) view.findViewById(R.id.pop_listview_second);
		
		this.mCurrentTypeFirst = mCurrentTypeFirst;
		mCurrentScond = typeSecond;
		
		mAdapterFirst = new FirstListAdapter(listBean);
		mListViewFirst.setAdapter(mAdapterFirst);
		mListViewFirst.setOnItemClickListener(this);
		
		mAdapterSecond = new SecondListAdapter(listBeanSecond);
		mListViewSecond.setAdapter(mAdapterSecond);
		mListViewSecond.setOnItemClickListener(this);
		
		// The height also uses the screen width, so the popup is a square as tall as the screen is
		// wide.
		setWidth(BaseApp.sScreenWidth);
		setHeight(BaseApp.sScreenWidth);

		setContentView(view);
		// This runs after both adapters exist, because the result callback swaps the second list's
		// adapter.
		if(mCurrentTypeFirst!=null&&!TextUtils.isEmpty(mCurrentTypeFirst.code)){
			getSecondList();
		}
		
		// A transparent background is set so that PopupWindow can handle touches outside its
		// bounds.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		setBackgroundDrawable(cd);
		update();

		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(false);
		
		// An outside touch dismisses the popup. Any other touch turns focus on so the lists can
		// take input. Returning false lets the event go on to normal handling.
		setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					setFocusable(false);
					update();
					dismiss();
				} else {
					setFocusable(true);
					update();
				}
				return false;
			}
		});

	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	public interface OnCateChooseListener{
		public void OnCateChoose(HomeBusListData firstType,HomeBusListData second);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// The two lists share this listener, so the parent is compared with mListViewFirst to tell
		// them apart.
		if(parent.equals(mListViewFirst)){
			// Row 0 of the first list reports (null, null), clearing both levels.
			if(position==0){
				if(mListener!=null)
					mListener.OnCateChoose(null,null);
			}else{
				HomeBusListData data = mAdapterFirst.getItem(position);
				if(data!=null){
					mCurrentTypeFirst = data;
					// The list is redrawn so the new choice shows as a disabled row.
					mAdapterFirst.notifyDataSetChanged();
					// A top-level entry with no code has no sub-categories to load, so the choice
					// is final and is reported with no second level.
					if(TextUtils.isEmpty(mCurrentTypeFirst.code)){
						if(mListener!=null)
							mListener.OnCateChoose(mCurrentTypeFirst,null);
					}else{
						getSecondList();
					}
					
				}
			}
		}else{
			// Row 0 of the second list keeps the current top-level type and reports no
			// sub-category.
			if(position==0){
				if(mListener!=null)
					mListener.OnCateChoose(mCurrentTypeFirst,null);
			}else{
				HomeBusListData data = mAdapterSecond.getItem(position);
				if(data!=null){
					if(mListener!=null)
						mListener.OnCateChoose(mCurrentTypeFirst,data);
				}
			}
		}
		
	}
	
	/**
	 * With a bean list of 4 entries, getCount gives 5: row 0 is the fixed row, and rows 1 to 4 map
	 * to list.get(0) to list.get(3).
	 */
	class FirstListAdapter extends BaseAdapter{
		
		private NearbyComListBean mListBean;

		public FirstListAdapter(NearbyComListBean bean){
			mListBean = bean;
		}
		
		@Override
		public int getCount() {
			return (mListBean==null)?0:(mListBean.list.size()+1);
		}

		@Override
		public HomeBusListData getItem(final int position) {
			return mListBean.list.get(position-1);
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_pop_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.list_name);
				holder.item = convertView.findViewById(R.id.list_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The fixed row is disabled while no top-level type is chosen, which marks it as the
			// current state.
			if(position==0){
				holder.title.setText("全部");
				if(mCurrentTypeFirst==null){
					convertView.setEnabled(false);
				}else{
					convertView.setEnabled(true);
				}
			}else{
				HomeBusListData data = getItem(position);
				if(data!=null){
					holder.title.setText(data.name+"");
					if(mCurrentTypeFirst!=null){
						// Rows are matched to the current type by name, not by identity, so a type
						// taken from another bean still marks its row.
						if(data.name.equals(mCurrentTypeFirst.name)){
							LogUtil.i("=---->"+data.name);
							convertView.setEnabled(false);
						}else{
							convertView.setEnabled(true);
						}
					}else{
						convertView.setEnabled(true);
					}
				}
			}
			return convertView;
		}
		
		private class ViewHolder{
			TextView title;
			View item;
		}
		
	}
	
	/**
	 * This uses the same offset and layout as FirstListAdapter, but marks rows against
	 * mCurrentScond.
	 */
	class SecondListAdapter extends BaseAdapter{
		
		private NearbyComListBean mListBean;

		public SecondListAdapter(NearbyComListBean bean){
			mListBean = bean;
		}
		
		@Override
		public int getCount() {
			return (mListBean==null)?0:(mListBean.list.size()+1);
		}

		@Override
		public HomeBusListData getItem(final int position) {
			return mListBean.list.get(position-1);
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_pop_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.list_name);
				holder.item = convertView.findViewById(R.id.list_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(position==0){
				holder.title.setText("全部");
				if(mCurrentScond==null){
					convertView.setEnabled(false);
				}else{
					convertView.setEnabled(true);
				}
			}else{
				HomeBusListData data = getItem(position);
				if(data!=null){
					holder.title.setText(data.name+"");
					if(mCurrentScond!=null){
						if(data.name.equals(mCurrentScond.name)){
							convertView.setEnabled(false);
						}else{
							convertView.setEnabled(true);
						}
					}else{
						convertView.setEnabled(true);
					}
				}
			}
			return convertView;
		}
		
		private class ViewHolder{
			TextView title;
			View item;
		}
		
	}

	/**
	 * mCurrentTypeFirst must be non-null here. The progress dialog shown here is dismissed by
	 * whichever of the three callbacks fires.
	 */
	public void getSecondList(){
		mProgress.show();
		HttpMethods.NearbyComGetNextList(mContext, mCurrentTypeFirst.code, this, 0);
	}
	
	@Override
	public void onWebResult(Object obj, int what) {
		// On success the second list gets a new adapter instead of a data change on the old one.
		// Otherwise the server message is shown as a toast.
		NearbyComListBean bean = (NearbyComListBean) obj;
		if(bean.isCodeOk()){
			mAdapterSecond = new SecondListAdapter(bean);
			mListViewSecond.setAdapter(mAdapterSecond);
		}else{
			BaseApp.showToast(bean.msg+"");
		}
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
		
	}

	@Override
	public void onWebTaskNetError(int what) {
		mProgress.dismiss();
	}

}
