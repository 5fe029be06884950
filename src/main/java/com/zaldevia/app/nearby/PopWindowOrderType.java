/*
 * Pops up a full-width list of sort orders and reports the pick to a listener as a parameter
 * string, plus an area id for one row. strName and strParams are parallel arrays: row n shows
 * strName[n] and reports strParams[n]. The current value passed in is compared with strParams to
 * draw the chosen row with a darker background and a check icon.
 */
package com.zaldevia.app.nearby;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;

public class PopWindowOrderType extends PopupWindow implements AdapterView.OnItemClickListener{

	View view;
	ListView mListView;

	ListAdapter mAdapter;
	Context mContext;
	OnCollectionChooseListener mListener;

	public PopWindowOrderType(
			BaseActivity context, String currentData,
			OnCollectionChooseListener listener) {
		super(context);
		mContext = context;
		
		mListener = listener;
		
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_listview, null);
		mListView = (ListView) view.findViewById(R.id.pop_listview);
		mAdapter = new ListAdapter(currentData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// The popup is full screen width and as tall as its rows.
		setWidth(BaseApp.sScreenWidth);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(view);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		setBackgroundDrawable(cd);
		update();
		
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(false);
		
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
	
	public interface OnCollectionChooseListener{
		public void OnCollectionChoose(String param,String area);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if(mListener!=null){
			// Row 3 also passes the area id from BaseApp.sCityData. Every other row passes an
			// empty area string.
			if(position==3){
				mListener.OnCollectionChoose(strParams[position],BaseApp.sCityData.areaid);
			}else{
				mListener.OnCollectionChoose(strParams[position],"");
			}
		}
	}
	
	class ListAdapter extends BaseAdapter{
		String currentChoose;
		
		public ListAdapter(String currentData){
			currentChoose = currentData;
		}
		
		@Override
		public int getCount() {
			// The row count comes from strName alone. onItemClick and getView index strParams by
			// the same position, so the two arrays must stay the same length.
			return strName.length;
		}

		@Override
		public String getItem(final int position) {
			return strName[position];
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_pop_ordertype_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.list_name);
				holder.icon = (ImageView) convertView.findViewById(R.id.nearby_pop_icon_check);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			String data = getItem(position);
			if(data!=null){
				holder.name.setText(data+"");
				// Matching uses equals on the parameter string, so only an exact match marks a
				// row. A null current value marks no row.
				if((currentChoose!=null&&currentChoose.equals(strParams[position]))){
					convertView.setBackgroundResource(R.color.black_transparent);
					// Rows are recycled, so both branches set the background and the icon.
					// Otherwise a reused row could keep an old check.
					holder.icon.setImageResource(R.drawable.nearby_pop_icon_check);
				}else{
					convertView.setBackgroundResource(R.drawable.list_item_background);
					holder.icon.setImageResource(R.drawable.transparent);
				}
			}
			return convertView;
		}
		
		private class ViewHolder{
			TextView name;
			ImageView icon;
		}
		
	}

	/**
	 * These are the display names, matched by index to strParams below.
	 */
	public static final String[] strName = new String[] { "离我最近","人气企业","诚信认证企业", "当前站点"};
	public static final String[] strParams = new String[] { "distance","hot","auth","distance "};
}
