// Stand-in for the kankan wheel picker's AbstractWheelTextAdapter: makes a WheelView item view from
// a layout (or a plain TextView when the layout is NO_RESOURCE) and puts getItemText into its text
// view (the view with the text id, or the item view itself when the id is NO_RESOURCE).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	protected static final int NO_RESOURCE = 0;

	private final Context mContext;
	private final int mItemResource;
	private int mItemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		mContext = context;
		mItemResource = itemResource;
		mItemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The view of item index (convertView reused when given), or null when index is out of range. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (mItemResource == NO_RESOURCE) {
				view = new TextView(mContext);
			} else {
				view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
			}
		}
		View textView = mItemTextResource == NO_RESOURCE ? view : view.findViewById(mItemTextResource);
		if (textView instanceof TextView) {
			((TextView) textView).setText(getItemText(index));
		}
		return view;
	}
}
