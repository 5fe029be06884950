package com.drarenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播的圆点指示器
 */
public class GalleryIndicator extends View {
	private int mCount;
	private int mSelection;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public GalleryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int position) {
		mSelection = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (mCount * mRadius * 4), widthMeasureSpec),
				resolveSize((int) (mRadius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = (getWidth() - mCount * mRadius * 4) / 2 + mRadius * 2;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mSelection ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * mRadius * 4, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
