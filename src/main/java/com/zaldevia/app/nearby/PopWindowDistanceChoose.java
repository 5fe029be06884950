/*
 * Pops up a list one third of the screen wide that offers distance limits and passes the picked
 * limit to a listener as an int. Row 0 is the no-limit row and is reported as 0. Rows 1 to 8 map
 * to distances[position-1]. The current value given to the constructor only decides which row is
 * drawn highlighted.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.zaldevia.app.utils.Utils;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;

public class PopWindowDistanceChoose extends PopupWindow implements
		AdapterView.OnItemClickListener {

	public interface OnDistanceChooseListener {
		public void OnDistanceChoose(int data);
	}

	/**
	 * These are the limits offered in rows 1 to 8, in ascending order. The same ints are what
	 * OnDistanceChoose receives, so a caller can pass one back later as currentData.
	 */
	public static final int[] distances = new int[] { 1000, 3000, 5000, 10000,
			30000, 50000, 100000, 200000, };

	View view;
	ListView mListView;
	ListAdapter mAdapter;
	Context mContext;
	OnDistanceChooseListener mListener;

	public PopWindowDistanceChoose(BaseActivity context, int currentData,
			OnDistanceChooseListener listener) {
		super(context);
		mContext = context;

		mListener = listener;

		view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_window_listview, null);
		mListView = (ListView) view.findViewById(R.id.pop_listview);
		mAdapter = new ListAdapter(currentData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		// The popup is a third of the screen wide and as tall as its list content.
		setWidth(BaseApp.sScreenWidth / 3);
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

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (mListener != null) {
			if (position == 0) {
				mListener.OnDistanceChoose(0);
			} else {
				// For example, position 3 reports distances[2], which is 5000.
				mListener.OnDistanceChoose(mAdapter.getItem(position));
			}
		}
	}

	class ListAdapter extends BaseAdapter {
		int currentChoose;

		public ListAdapter(final int currentData) {
			currentChoose = currentData;
		}

		@Override
		public int getCount() {
			// One row is added for the fixed first entry, so 8 distances give 9 rows.
			return distances.length + 1;
		}

		@Override
		public Integer getItem(final int position) {
			return distances[position - 1];
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.detail_pop_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.list_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.name.setText("全部");
				// Row 0 is highlighted when currentChoose is 0, which matches the 0 that
				// onItemClick sends for it.
				if (currentChoose == 0) {
					convertView
							.setBackgroundResource(R.color.black_transparent);
				} else {
					convertView
							.setBackgroundResource(R.drawable.list_item_background);
				}
			} else {
				int data = getItem(position);
				// The label is "<" followed by the value as formatted by Utils.getDistanceM.
				holder.name.setText("<" + Utils.getDistanceM(data));
				// A distance row is highlighted only on an exact match. A currentData not found in
				// distances highlights no distance row.
				if (currentChoose != 0 && currentChoose == data) {
					convertView
							.setBackgroundResource(R.color.black_transparent);
				} else {
					convertView
							.setBackgroundResource(R.drawable.list_item_background);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView name;
		}

	}

}
