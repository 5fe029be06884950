/*
 * A Gallery with a method that advances the selection by one and wraps from the last item back to
 * the first. An empty gallery is left unchanged.
 */
package com.zaldevia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片轮播，可自动切到下一张
 */
@SuppressWarnings("deprecation")
public class FlingGallery extends Gallery {

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 切到下一张，最后一张之后回到第一张
	 */
	public void flingToNext() {
		if (getCount() == 0) return;
		if (getSelectedItemPosition() >= getCount() - 1) {
			setSelection(0);
		} else {
			setSelection(getSelectedItemPosition() + 1);
		}
	}
}
