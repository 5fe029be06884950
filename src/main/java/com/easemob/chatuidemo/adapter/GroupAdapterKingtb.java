package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.zaldevia.app.bean.ChatGroupListData;

import java.util.List;

/**
 * 群组列表：第0行是表头，第1到n行是群组，最后一行是"新建群聊"。
 * getItem(i)返回第i个群组，所以列表第position行的群组是getItem(position - 1)。
 */
public class GroupAdapterKingtb extends ArrayAdapter<ChatGroupListData> {

	private LayoutInflater mInflater;

	public GroupAdapterKingtb(Context context, int res, List<ChatGroupListData> groups) {
		super(context, res, groups);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return super.getCount() + 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * 表头不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_group_kingtb, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.group_row_icon);
			holder.name = (TextView) convertView.findViewById(R.id.group_row_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.icon.setVisibility(View.GONE);
			holder.name.setText(R.string.group_header);
		} else if (position == getCount() - 1) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.base_title_icon_plus);
			holder.name.setText(R.string.group_new);
		} else {
			ChatGroupListData data = getItem(position - 1);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.group_icon);
			holder.name.setText(data.getGroupName() + "");
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
