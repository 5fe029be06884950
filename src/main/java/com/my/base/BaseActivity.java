package com.my.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 自定义activity基类
 */
public class BaseActivity extends FragmentActivity {
	protected BaseActivity mContext;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions defautOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisc(true).build();
	public static ImageLoadingListener defautDisplaylitener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * 设置标题栏左侧返回按钮
	 */
	public void setTitleLeftButton(View.OnClickListener onClickListener) {
		View viewBtn = findViewById(R.id.base_btn_back);
		if (viewBtn != null) {
			viewBtn.setOnClickListener(onClickListener);
			viewBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTitle(String titleStr) {
		super.setTitle(titleStr);
		TextView title = (TextView) findViewById(R.id.base_title_text);
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(titleStr);
			View logo = findViewById(R.id.base_title_logo_zone);
			if (logo != null) logo.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}
}
