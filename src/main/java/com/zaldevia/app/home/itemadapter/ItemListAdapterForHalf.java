/*
 * Same scheme as ItemListAdapter, but it inflates home_item_list_item_for_half and takes 10
 * instead of 30 off the half-width sizes. The constructor picks one image size from the widget
 * type and the screen width, stored in a LayoutParams object shared by every row's image. getView
 * inflates once, caches views in a ViewHolder tag and rebinds on reuse. It places the title at the
 * bottom and loads the image through the shared loader. Clicks on an image reach the given
 * listener, which finds the item in the view's tag.
 */
package com.zaldevia.app.home.itemadapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataListBean;
import com.zaldevia.app.bean.HomeDataListData;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ItemListAdapterForHalf extends BaseAdapter{


	private Context mContext;
	private HomeDataListBean mListBean;

	DisplayImageOptions options;
	View.OnClickListener mListener;
	public int widgetType;
	/**
	 * Image size set by the constructor; the width also sizes each title.
	 */
	int width,height;
	boolean showIntro=false;

	FrameLayout.LayoutParams params ;
	public ItemListAdapterForHalf(Context c, HomeDataListBean listBean, boolean showIntro, int widgetType, View.OnClickListener listener) {
		this.mContext = c;
		mListBean = listBean;
		this.showIntro=showIntro;
		this.widgetType=widgetType;
		mListener=listener;
		// The height here is a local, filled by the switch and read by params; the height field is
		// left at 0.
		width=0;int height=0;
		// Each type and its _INTRO twin give the same size. On a 1080 screen: 1X1_FULL gives
		// 1080x1080, 2X1_FULL 1080x540, 4X1_FULL 1080x270, 1X1_HALF 530x530, 2X1_HALF 530x265,
		// and 1X1_FOUR 240x240. Other values keep width 0.
		switch (widgetType) {
			case HomeDataListBean.WIDGET_1X1_FULL:
			case HomeDataListBean.WIDGET_1X1_FULL_INTRO:
				width = BaseApp.sScreenWidth;
				height = width;
				break;
			case HomeDataListBean.WIDGET_2X1_FULL:
			case HomeDataListBean.WIDGET_2X1_FULL_INTRO:
				width = BaseApp.sScreenWidth;
				height = width/2;
				break;
			case HomeDataListBean.WIDGET_4X1_FULL:
			case HomeDataListBean.WIDGET_4X1_FULL_INTRO:
				width = BaseApp.sScreenWidth;
				height = width/4;
				break;
			case HomeDataListBean.WIDGET_1X1_HALF:
			case HomeDataListBean.WIDGET_1X1_HALF_INTRO:
				// Taking 10 off half the screen, 720 gives 350x350 here.
				width = BaseApp.sScreenWidth/2-10;
				height = width;
				break;
			case HomeDataListBean.WIDGET_2X1_HALF:
			case HomeDataListBean.WIDGET_2X1_HALF_INTRO:
				width = BaseApp.sScreenWidth/2-10;
				height = width/2;
				break;
			case HomeDataListBean.WIDGET_1X1_FOUR:
			case HomeDataListBean.WIDGET_1X1_FOUR_INTRO:
				width = BaseApp.sScreenWidth/4-30;
				height = width;
				break;
			default:
				break;
		}
		// One shared instance for all row images, so every image in the adapter has this size; an
		// unknown type gives 0x0.
		params = new FrameLayout.LayoutParams(width, height);
		params.gravity= Gravity.CENTER;
	}

	public int getCount() {
		// A null bean gives zero rows, so getItem is not called for one.
		return mListBean == null ? 0 : mListBean.list.size();
	}

	public HomeDataListData getItem(int position) {
			return mListBean.list.get(position);
	}

	public long getItemId(int position) {
		// Each row returns id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null root the XML root's layout params are ignored, leaving the sizes set in
			// code.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_list_item_for_half, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.list_img);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.img.setLayoutParams(params);
			holder. name = (TextView)convertView.findViewById(R.id.list_name);
			// Fresh params per row, matching the image width and anchored at the bottom centre.
			FrameLayout.LayoutParams paramsT = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
			paramsT.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			holder.name.setLayoutParams(paramsT);
			// The clicked image view carries the row's current item as its tag.
			holder.img.setOnClickListener(mListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeDataListData data=getItem(position);
		// A null item leaves a reused row as it was.
		if (data!=null) {
			holder.img.setTag(data);

			// Reapplied on each bind because rows are recycled; showIntro is the same for all
			// rows.
			if(showIntro) {
				holder.name.setVisibility(View.VISIBLE);
			}else
				holder.name.setVisibility(View.GONE);
			// A null title turns into the text null through the empty-string append.
			holder.name.setText(data.title+"");
			BaseActivity.imageLoader.displayImage(data.title_img_path, holder.img, BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView name;
	}
}
