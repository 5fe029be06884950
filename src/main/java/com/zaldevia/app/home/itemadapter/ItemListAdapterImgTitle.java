/*
 * Binds each HomeDataListBean entry to a row that shows an image, a title and the source_intro
 * text. Unlike the sized adapters, it sets no sizes in code, so the inflated layout decides them.
 * Rows are built once, cached in a ViewHolder tag and rebound on reuse. Images go through
 * BaseActivity's shared loader, and image taps reach the given listener with the item in the
 * view's tag.
 */
package com.zaldevia.app.home.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataListBean;
import com.zaldevia.app.bean.HomeDataListData;
import com.my.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ItemListAdapterImgTitle extends BaseAdapter{



	private Context mContext;
	private HomeDataListBean mListBean;

	DisplayImageOptions options;
	View.OnClickListener mListener;
	public ItemListAdapterImgTitle(Context c, HomeDataListBean listBean,
								   View.OnClickListener listener) {
		this.mContext = c;
		mListBean = listBean;
		mListener=listener;
	}

	public int getCount() {
		// Zero rows when the bean is null, so getItem is not reached.
		return mListBean == null ? 0 : mListBean.list.size();
	}

	public HomeDataListData getItem(int position) {
			// Needs a non-null bean and an in-range position.
			return mListBean.list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A null root drops the XML root's layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_list_img_and_titleintro, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.list_img);
			holder. name = (TextView)convertView.findViewById(R.id.list_title);
			holder.content=(TextView)convertView.findViewById(R.id.list_content);
			// The listener gets the image view, tagged with the row's item in the bind step below.
			holder.img.setOnClickListener(mListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeDataListData data=getItem(position);
		// A null item leaves the reused row's old image, texts and tag in place.
		if (data!=null) {
			holder.img.setTag(data);
			// An empty-string append shows a null title or intro as the text null.
			holder.name.setText(data.title+"");
			holder.content.setText(data.source_intro+"");
			BaseActivity.imageLoader.displayImage(data.title_img_path, holder.img, BaseActivity.defautOptions, BaseActivity.defautDisplaylitener);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView name,content;
	}
}
