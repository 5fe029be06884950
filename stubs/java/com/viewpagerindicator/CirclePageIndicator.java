// Stand-in for ViewPagerIndicator's CirclePageIndicator: one dot per page of a ViewPager in a row,
// the current page's dot filled, the others outlined. It listens to the pager and passes every page
// event on to the listener given with setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	/**
	 * Radius and colours are fixed here and the XML attributes are ignored, whereas the library
	 * reads them from attributes and style.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(0xFFFFFFFF);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(density);
		mStrokePaint.setColor(0xFFDDDDDD);
	}

	/**
	 * A pager without an adapter is accepted here; the library throws an IllegalStateException.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + 2);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 4 * mRadius;
		float rowWidth = (count - 1) * step;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			if (i == mCurrentPage) {
				canvas.drawCircle(cx, cy, mRadius, mFillPaint);
			} else {
				canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
