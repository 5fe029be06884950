/*
 * Works like ItemListAdapter, with the same size table and binding, but inflates the
 * home_item_list_item_for_four layout. The constructor turns the widget type and the screen width
 * into one image size, kept in a single LayoutParams object that every row's image shares. getView
 * inflates a row once, caches its views in a ViewHolder tag and rebinds them on reuse. It pins the
 * title under the image and sends the URL to the shared loader. Taps on an image reach the
 * listener passed in, and the tapped view's tag holds the row's item.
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
import com.my.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 四个一样宽，
 */
public class ItemListAdapterForFour extends BaseAdapter{


	private Context mContext;
	private HomeDataListBean mListBean;

	DisplayImageOptions options;
	View.OnClickListener mListener;
	public int widgetType;
	/**
	 * Image size from the constructor; the width is reused for each title.
	 */
	int width,height;
	boolean showIntro=false;

	FrameLayout.LayoutParams params ;
	public ItemListAdapterForFour(Context c, HomeDataListBean listBean, boolean showIntro, int widgetType, View.OnClickListener listener) {
		this.mContext = c;
		mListBean = listBean;
		this.showIntro=showIntro;
		this.widgetType=widgetType;
		mListener=listener;
		// This height is a local variable that the switch sets and params uses; the height field
		// stays 0.
		width=0;int height=0;
		// Each type and its _INTRO twin share one size. On a 720 screen: 1X1_FULL gives 720x720,
		// 2X1_FULL 720x360, 4X1_FULL 720x180, 1X1_HALF 330x330, 2X1_HALF 330x165, and 1X1_FOUR
		// 150x150. Unknown types fall through with width 0.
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
				width = BaseApp.sScreenWidth/2-30;
				height = width;
				LogUtil.i("图片大小------》"+width+"x"+height);
				break;
			case HomeDataListBean.WIDGET_2X1_HALF:
			case HomeDataListBean.WIDGET_2X1_HALF_INTRO:
				width = BaseApp.sScreenWidth/2-30;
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
		// A single instance is given to every row's image, so all rows are the same size; an
		// unmatched type yields 0x0.
		params = new FrameLayout.LayoutParams(width, height);
		params.gravity= Gravity.CENTER;
	}

	public int getCount() {
		// With no bean there are zero rows, so getItem is never asked for one.
		return mListBean == null ? 0 : mListBean.list.size();
	}

	public HomeDataListData getItem(int position) {
			// Needs a non-null bean and a position within getCount.
			return mListBean.list.get(position);
	}

	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing a null root drops the XML root's layout params, so the params set in code
			// decide the size.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_list_item_for_four, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.list_img);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.img.setLayoutParams(params);
			holder. name = (TextView)convertView.findViewById(R.id.list_name);
			// A new params per row: the title is as wide as the image and aligned to the bottom
			// centre.
			FrameLayout.LayoutParams paramsT = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
			paramsT.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			holder.name.setLayoutParams(paramsT);
			// A click passes the image view itself, which carries the current item as its tag.
			holder.img.setOnClickListener(mListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeDataListData data=getItem(position);
		// When the item is null, the reused row keeps its old content and tag.
		if (data!=null) {
			holder.img.setTag(data);

			// Set on every bind since rows are reused; the flag is per adapter, so every row looks
			// the same.
			if(showIntro) {
				holder.name.setVisibility(View.VISIBLE);
			}else
				holder.name.setVisibility(View.GONE);
			// The empty-string append shows a null title as the text null rather than failing.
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
