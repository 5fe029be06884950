/*
 * Lets the user pick a service city and returns it to the caller. onCreate shows a progress dialog
 * and requests the list. onWebResult stores the list in the local city database and shows each
 * city's name, and a tap puts that entry in the result under "city" and finishes. A cancel or a
 * network error only dismisses the dialog, which leaves the list empty.
 */
package com.zaldevia.app.citychoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.citychoose.db.CityDBOperator;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

/**
 * 选择开通服务的城市，结果以"city"返回。城市列表同时存入本地库，供首页按定位匹配城市。
 */
public class CityChoosePCDActivity extends BaseActivity implements WebTaskCallback, AdapterView.OnItemClickListener {
	/**
	 * Request code passed to HttpMethods.CityList and handed back as what.
	 */
	static final int WEB_CITY_LIST = 11;
	LoadingProgressDialog mProgress;
	ListView mListView;
	CityListBean mListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choose_activity);
		setTitle(R.string.city_choose);
		setTitleLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.city_listview);
		mListView.setOnItemClickListener(this);
		mProgress = new LoadingProgressDialog(mContext);
		mProgress.show();
		HttpMethods.CityList(mContext, this, WEB_CITY_LIST);
	}

	@Override
	public void onWebResult(Object obj, int what) {
		mProgress.dismiss();
		// mListBean is assigned only here, and the list has no rows until the adapter below is
		// set, so onItemClick never reads it before this point.
		mListBean = (CityListBean) obj;
		CityDBOperator.getInstance(mContext).addCityListBean(mListBean.mList);
		mListView.setAdapter(new ArrayAdapter<CityListDate>(mContext, R.layout.pop_string_list_item, R.id.pop_text, mListBean.mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// ArrayAdapter would otherwise show each item's toString; the row shows cityname
				// instead.
				view.setText(getItem(position).cityname);
				return view;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("city", mListBean.mList.get(position)));
		finish();
	}

	@Override
	public void onWebTaskCancel() {
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what) {
		mProgress.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}
}
