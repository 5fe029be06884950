// Stand-in for the kankan wheel picker's WheelView: a scrolling vertical list of the adapter's item
// views, the current one marked (selected, shaded). A tap on an item makes it current: the scrolling
// listeners hear onScrollingStarted, the changing listeners onChanged(old, new), then the scrolling
// listeners onScrollingFinished. A new adapter starts at item 0 without telling the listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends ScrollView {
	private static final int CURRENT_SHADE = 0x22000000;

	private final LinearLayout mItemsLayout;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private int mCurrentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mCurrentItem = 0;
		mItemsLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			View item = adapter.getItem(i, null, mItemsLayout);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemTapped(index);
				}
			});
			mItemsLayout.addView(item);
		}
		markCurrent();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private void onItemTapped(int index) {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			listener.onScrollingStarted(this);
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		markCurrent();
		if (old != index) {
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	private void markCurrent() {
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			View item = mItemsLayout.getChildAt(i);
			item.setSelected(i == mCurrentItem);
			item.setBackgroundColor(i == mCurrentItem ? CURRENT_SHADE : 0);
		}
	}
}
