/*
 * Shows one or more images full screen in a swipeable pager and closes when any image is tapped.
 * Both static entry points lead into start(), which sends the URL list, the starting index and a
 * title as intent extras. onCreate reads those extras back to build the pager. The adapter creates
 * one ImageView per page when the pager asks for it and removes it when the page is dropped.
 */
package com.zaldevia.app.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;

import java.util.ArrayList;

/**
 * 全屏查看图片，可左右切换，点击关闭
 */
public class PhotoScanActivity extends BaseActivity implements View.OnClickListener {
	private static final String EXTRA_URLS = "urls";
	private static final String EXTRA_POSITION = "position";
	private static final String EXTRA_TITLE = "title";
	private ArrayList<String> mUrls;

	/**
	 * Wraps the single URL in a one-element list and opens it at index 0.
	 */
	public static void toImgScanActivityt(Context context, String url, String title) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		start(context, urls, 0, title);
	}

	public static void toImgScanActivityt(Context context, ArrayList<String> urls, int position) {
		start(context, urls, position, "");
	}

	private static void start(Context context, ArrayList<String> urls, int position, String title) {
		Intent intent = new Intent(context, PhotoScanActivity.class);
		intent.putStringArrayListExtra(EXTRA_URLS, urls);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putExtra(EXTRA_TITLE, title);
		// Starting an activity from a context that is not an Activity, such as the application
		// context, requires FLAG_ACTIVITY_NEW_TASK. From an Activity, the new screen joins the
		// caller's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_scan_activity);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object that instantiateItem returns is the ImageView itself, so an
				// identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(PhotoScanActivity.this);
				// Every image registers the activity as its click listener, which is how a tap
				// anywhere on the picture closes the screen.
				img.setOnClickListener(PhotoScanActivity.this);
				imageLoader.displayImage(mUrls.get(position), img, defautOptions);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This runs after setAdapter so the pager knows the page count. ViewPager clamps an index
		// past the end to the last page.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
