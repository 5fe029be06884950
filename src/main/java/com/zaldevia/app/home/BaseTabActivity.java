/*
 * Builds the main screen: a TabHost holding one activity per tab, the custom buttons that switch
 * between them, and a side menu listing business areas. A tab is chosen by simulating a click on
 * its button. Launching the activity, re-delivering it with an "index" extra, and a real tap all
 * go through onClick, which marks the button selected, switches the tab and hides the menu.
 * initSlideMenu must run before setMenuData, because setMenuData fills the mMenuList that
 * initSlideMenu assigns.
 */
package com.zaldevia.app.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeBusListBean;
import com.zaldevia.app.bean.HomeBusListData;
import com.zaldevia.app.circle.CircleBaseActivity;
import com.zaldevia.app.explore.ExploreBaseActivity;
import com.zaldevia.app.more.MoreBaseActivity;
import com.zaldevia.app.nearby.NearByBaseActivity;
import com.my.base.BaseApp;

/**
 * 主界面：底部五个tab（首页、附近、圈子、发现、更多）和首页的商圈侧边菜单。
 * Intent的"index"附加值选中第几个tab（从1开始，与mMainTabBut1..5对应）。
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Runs parallel with TAB_BUTTONS: entry i is the activity shown when button i is clicked, so
	 * both arrays need the same length and order.
	 */
	private static final Class<?>[] TAB_ACTIVITIES = { HomeBaseActivity.class, NearByBaseActivity.class,
			CircleBaseActivity.class, ExploreBaseActivity.class, MoreBaseActivity.class };
	private static final int[] TAB_BUTTONS = { R.id.main_tab_but1, R.id.main_tab_but2, R.id.main_tab_but3,
			R.id.main_tab_but4, R.id.main_tab_but5 };

	/** 首页tab按钮 */
	public View mMainTabBut1;
	private TabHost mTabHost;
	private View mMenuZone;
	private ListView mMenuList;
	private HomeBusListBean mMenuBean;
	private HomeFragment.OnComChangeListener mComChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_tab_activity);
		mTabHost = getTabHost();
		for (int i = 0; i < TAB_ACTIVITIES.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec("tab" + (i + 1)).setIndicator("tab" + (i + 1))
					.setContent(new Intent(this, TAB_ACTIVITIES[i])));
			findViewById(TAB_BUTTONS[i]).setOnClickListener(this);
		}
		mMainTabBut1 = findViewById(R.id.main_tab_but1);
		mMenuZone = findViewById(R.id.main_menu_zone);
		mMenuZone.setOnClickListener(this);
		// Runs after the button listeners are set, because selectTab relies on performClick
		// reaching onClick.
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTab(intent);
	}

	private void selectTab(Intent intent) {
		// A missing extra picks the first tab. Index 3 clicks TAB_BUTTONS[2] and shows
		// CircleBaseActivity, and values outside 1 to 5 throw ArrayIndexOutOfBoundsException.
		int index = intent.getIntExtra("index", 1);
		findViewById(TAB_BUTTONS[index - 1]).performClick();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_menu_zone) {
			toggle();
			return;
		}
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			View button = findViewById(TAB_BUTTONS[i]);
			// Leaves exactly the clicked button selected; the loop index doubles as the tab index.
			button.setSelected(button == v);
			if (button == v) {
				mTabHost.setCurrentTab(i);
			}
		}
		mMenuZone.setVisibility(View.GONE);
	}

	/**
	 * 初始化商圈侧边菜单
	 */
	public void initSlideMenu() {
		mMenuList = (ListView) findViewById(R.id.main_menu_list);
		mMenuList.setOnItemClickListener(this);
		setCityView();
	}

	/**
	 * 设置侧边菜单的商圈，选中后回调listener
	 */
	public void setMenuData(HomeBusListBean bean, HomeBusListData current, HomeFragment.OnComChangeListener listener) {
		mMenuBean = bean;
		mComChangeListener = listener;
		mMenuList.setAdapter(new ArrayAdapter<HomeBusListData>(this, R.layout.main_menu_item, R.id.main_menu_text, bean.list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).name);
				return view;
			}
		});
		// Checks the row whose entry equals current, as found by indexOf.
		mMenuList.setItemChecked(bean.list.indexOf(current), true);
	}

	/**
	 * 打开或关闭侧边菜单
	 */
	public void toggle() {
		mMenuZone.setVisibility(mMenuZone.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * 显示当前城市
	 */
	public void setCityView() {
		// Does nothing until BaseApp.sCityData has been set.
		if (BaseApp.sCityData != null) {
			((TextView) findViewById(R.id.main_menu_city)).setText(BaseApp.sCityData.cityname);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mMenuList.setItemChecked(position, true);
		toggle();
		// Rows exist only after setMenuData, which also sets mComChangeListener, so the listener
		// is in place for any tap.
		mComChangeListener.OnComChoose(mMenuBean.list.get(position));
	}
}
