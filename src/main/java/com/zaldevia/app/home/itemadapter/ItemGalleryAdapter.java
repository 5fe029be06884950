/*
 * Feeds a gallery-style widget one row per entry of a HomeDataListBean, each row an image with a
 * title. A row is inflated once, its child views are cached in a ViewHolder stored as the row's
 * tag, and it is rebound when reused. Images go through the shared loader in BaseActivity with its
 * default options and listener.
 */
package com.zaldevia.app.home.itemadapter;

import android.content.Context;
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

public class ItemGalleryAdapter extends BaseAdapter{


	private Context mContext;
	private HomeDataListBean mListBean;

	DisplayImageOptions options;
	View.OnClickListener mListener;

	public ItemGalleryAdapter(Context c, HomeDataListBean listBean,View.OnClickListener listener) {
		this.mContext = c;
		mListBean = listBean;
		mListener = listener;

	}

	public int getCount() {
		// A null bean gives zero rows, so the widget asks getItem for nothing in that case.
		return mListBean == null ? 0 : mListBean.list.size();
	}

	public HomeDataListData getItem(int position) {
			// Needs a non-null bean and a position below getCount.
			return mListBean.list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root drops the layout params of the XML root, so the image
			// size comes from the code below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_gallery_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.list_img);
			// Screen width by half of it, e.g. 1080x540 on a 1080 screen; FIT_XY stretches the
			// bitmap to fill that box.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BaseApp.sScreenWidth, BaseApp.sScreenWidth/2);//设置默认显示大小
			holder.img.setLayoutParams(params);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder. name = (TextView)convertView.findViewById(R.id.list_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeDataListData data=getItem(position);
		// A null item leaves a reused row showing whatever it held before.
		if (data!=null) {
			// The item rides on the image as its tag, for code that later reads it from the view.
			holder.img.setTag(data);
		// Appending an empty string makes a null title show as the text null instead of throwing.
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
