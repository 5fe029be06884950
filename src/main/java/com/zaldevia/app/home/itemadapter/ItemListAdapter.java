/*
 * Turns a HomeDataListBean into rows that each show an image with an optional title, for widgets
 * whose cell size depends on the widget type. The constructor turns the type and the screen width
 * into one image size. It stores that size in a single LayoutParams object that every inflated
 * row's image shares. getView builds or reuses a row through a ViewHolder tag, places the title at
 * the bottom of the row and passes the image URL to the shared loader. Image clicks go to the
 * listener given to the constructor, which can read the row's item from the image's tag.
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

public class ItemListAdapter extends BaseAdapter{


	private Context mContext;
	private HomeDataListBean mListBean;

	DisplayImageOptions options;
	View.OnClickListener mListener;
	public int widgetType;
	/**
	 * Image size chosen in the constructor; the width also sets each title's width.
	 */
	int width,height;
	boolean showIntro=false;

	FrameLayout.LayoutParams params ;
	public ItemListAdapter(Context c, HomeDataListBean listBean, boolean showIntro, int widgetType, View.OnClickListener listener) {
		this.mContext = c;
		mListBean = listBean;
		this.showIntro=showIntro;
		this.widgetType=widgetType;
		mListener=listener;
		// The height declared here is a local variable: the switch fills it and params reads it,
		// while the height field keeps its default 0.
		width=0;int height=0;
		// Each type and its _INTRO twin give the same size. On a 1080 screen: 1X1_FULL gives
		// 1080x1080, 2X1_FULL 1080x540, 4X1_FULL 1080x270, 1X1_HALF 510x510, 2X1_HALF 510x255,
		// and 1X1_FOUR 240x240. Any other type leaves width at 0.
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
		// Built once and handed to every row's image, so all images in this adapter share one
		// size; an unknown type gives 0x0.
		params = new FrameLayout.LayoutParams(width, height);
		params.gravity= Gravity.CENTER;
	}

	public int getCount() {
		// A null bean gives zero rows, so getItem is not reached in that case.
		return mListBean == null ? 0 : mListBean.list.size();
	}

	public HomeDataListData getItem(int position) {
			return mListBean.list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A null root discards the XML root's layout params; the sizes set below apply
			// instead.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.list_img);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.img.setLayoutParams(params);
			holder. name = (TextView)convertView.findViewById(R.id.list_name);
			// Each title gets its own params, as wide as the image and pinned to the bottom centre
			// of the row.
			FrameLayout.LayoutParams paramsT = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
			paramsT.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			holder.name.setLayoutParams(paramsT);
			// The listener receives the image view, whose tag holds the row's current item once
			// the bind step below has run.
			holder.img.setOnClickListener(mListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeDataListData data=getItem(position);
		// A null item leaves a reused row with its previous image, title and tag.
		if (data!=null) {
			holder.img.setTag(data);

			// Visibility is set on every bind because rows are reused; showIntro is fixed for the
			// adapter, so every row matches.
			if(showIntro) {
				holder.name.setVisibility(View.VISIBLE);
			}else
				holder.name.setVisibility(View.GONE);
			// A null title shows as the text null, because of the empty-string append.
			holder.name.setText(data.title+"");
			// The loader uses the app-wide default options and display listener held in
			// BaseActivity.
			BaseActivity.imageLoader.displayImage(data.title_img_path, holder.img, BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView name;
	}
}
