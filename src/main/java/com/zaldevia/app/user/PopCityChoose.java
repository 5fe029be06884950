/*
 * Lets the user pick a province and then a city on two wheels, and reports the choice as one
 * string. The caller supplies the province list. The city list is fetched from the server for the
 * first province at startup, and again each time the province wheel comes to rest. Replies come
 * back through onWebResult, which tells requests apart by the WEB_* code passed to HttpMethods,
 * swaps in the new bean and rebuilds that wheel's adapter. OK joins the province name with the
 * selected city name and hands the result to the listener.
 */
package com.zaldevia.app.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeCityListBean;
import com.zaldevia.app.bean.HomeCityListData;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class PopCityChoose extends PopupWindow implements View.OnClickListener, WebTaskCallback {
	Context mContext;

	/**
	 * Starts as the list from the constructor and is replaced when a WEB_PROVINCE_LIST reply
	 * arrives.
	 */
	HomeCityListBean mListBeanProvince;
	HomeCityListBean mListBeanCity;
	HomeCityListBean mListBeanDistric;
	
	/**
	 * The province whose cities are shown. initData sets it to entry 0 and the scroll listener
	 * updates it. getCityList reads it to pick the request, and OK reads it to build the result.
	 */
	HomeCityListData currentProvinceData;
	/**
	 * Set only when OK is pressed, from the city wheel. It stays null until a non-empty city list
	 * has been loaded, and a null value leaves the city part out of the result.
	 */
	HomeCityListData currentCityData;
	HomeCityListData currentDistric;

	OnStringChooseListener mListener;
	String currentData;
	WheelView mListViewP;
	WheelView mListViewC;

	ListAdapterProvince mAdapterFirst;
	ListAdapterCity mAdapterSecond;
	View view;
	int currentItem = 0;
	
	/**
	 * The province list must hold at least one entry, because initData reads index 0 and an empty
	 * list throws IndexOutOfBoundsException.
	 */
	public PopCityChoose(BaseActivity context, HomeCityListBean list,String current,OnStringChooseListener listener) {
		super(context);
		mContext = context;
		mListBeanProvince = list;
		mListener = listener;
		currentData = current;
		initViews();
	}
	
	LoadingProgressDialog myProgressDialog;
	/**
	 * The progress dialog and both wheels are created before initData runs last, because
	 * getCityList shows the dialog and the reply fills the city wheel.
	 */
	private void initViews() {
		myProgressDialog = new LoadingProgressDialog(mContext);
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_string_choose, null);
		view.findViewById(R.id.pop_btn_ok).setOnClickListener(this);
		view.findViewById(R.id.pop_btn_cancel).setOnClickListener(this);
		mListViewP = (WheelView) view.findViewById(R.id.pop_wheelview_province);
		mListViewC = (WheelView) view.findViewById(R.id.pop_wheelview_city);
		setListViewProvince();
		mListViewP.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheelView, int oldValue, int newValue) {
			}
		});
		// Only when scrolling finishes is the province read and its cities requested, so items
		// passed over during a fling send no requests.
		mListViewP.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				currentProvinceData = mListBeanProvince.list.get(wheel.getCurrentItem());
				
				getCityList();
			}
		});
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(view);
		// The colour int has zero alpha, so the full-screen popup's background is fully
		// transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		setBackgroundDrawable(cd);
		update();
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(false);
		// a touch outside the popup closes it, any other touch makes it focusable
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					setFocusable(false);
					update();
					dismiss();
				} else {
					setFocusable(true);
					update();
				}
				// Both branches return false, so the touch is not consumed and the wheels and
				// buttons still receive it.
				return false;
			}
		});
		
		initData();
	}

	private void initData(){
		// Starting from the first province fills the city wheel before the user scrolls at all.
		currentProvinceData = mListBeanProvince.list.get(0);
		getCityList();
	}
	
	private void getProvineList(){
		myProgressDialog.show();
		HttpMethods.HomeProvinceList(mContext,this, WEB_PROVINCE_LIST);
	}
	
	/**
	 * Shows the progress dialog, which onWebResult or onWebTaskNetError closes. Does nothing while
	 * no province is set.
	 */
	private void getCityList(){
		if(currentProvinceData != null){
			myProgressDialog.show();	
			HttpMethods.HomeCityList(mContext, currentProvinceData.provinceId, this, WEB_CITY_LIST);
		}
	}
	
	private void getDistricList(){
		if(currentCityData != null){
			myProgressDialog.show();	
			HttpMethods.HomeDistricList(mContext, currentCityData.cityId, this, WEB_DISTRIC_LIST);
		}
	}
	
	private void setListViewProvince() {
		mAdapterFirst = new ListAdapterProvince(mContext, mListBeanProvince);
		mListViewP.setViewAdapter(mAdapterFirst);
	}

	private void setListViewCity() {
		mAdapterSecond = new ListAdapterCity(mContext, mListBeanCity);
		mListViewC.setViewAdapter(mAdapterSecond);
	}

	private void setListViewDistric() {
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_btn_ok:
			// For example, with the city wheel on index 2 of a five-city list, city 2 is taken.
			// With an empty or unloaded list, any earlier value is kept.
			if(mListBeanCity != null && mListBeanCity.list.size() > 0){
				currentCityData = mListBeanCity.list.get(mListViewC.getCurrentItem());
			}

			
			// A province "A" with city "B" gives "A·B", and with no city just "A".
			if (mListener != null)
				mListener.OnStringChoose(currentProvinceData.provinceName+(currentCityData == null ? "" : "·"+currentCityData.cityName));
			dismiss(); 
			break;
			
		case R.id.pop_btn_cancel:
			
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Supplies one row per province, with the row count following the bean's list size and the
	 * text taken from provinceName.
	 */
	private class ListAdapterProvince extends AbstractWheelTextAdapter {
		HomeCityListBean mListBean;

		protected ListAdapterProvince(Context context,HomeCityListBean bean) {
			super(context, R.layout.pop_string_list_item, NO_RESOURCE);
			mListBean = bean;
			setItemTextResource(R.id.pop_text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return mListBean.list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mListBean.list.get(index).provinceName;
		}

	}

	/**
	 * Same as the province adapter, but it shows cityName from the city bean.
	 */
	private class ListAdapterCity extends AbstractWheelTextAdapter {
		HomeCityListBean mListBean;

		protected ListAdapterCity(Context context,HomeCityListBean bean) {
			super(context, R.layout.pop_string_list_item, NO_RESOURCE);
			mListBean = bean;
			setItemTextResource(R.id.pop_text);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			
			return view;
		}

		@Override
		public int getItemsCount() {
			return  mListBean.list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mListBean.list.get(index).cityName;
		}
	}

	/**
	 * Request codes passed to HttpMethods and returned as what, so onWebResult knows which list a
	 * reply carries.
	 */
	public final static int WEB_PROVINCE_LIST = 11;
	public final static int WEB_CITY_LIST = 12;
	public final static int WEB_DISTRIC_LIST = 13;
	
	/**
	 * Any failed request closes the dialog and shows the generic network error toast.
	 */
	@Override
	public void onWebTaskNetError(int what) {
		myProgressDialog.dismiss();
		BaseApp.showToast(R.string.app_net_exc);
	}

	@Override
	public void onWebResult(Object obj, int what) {
		// Each known reply closes the dialog first. When the code is not OK, the server msg is
		// shown, and a null msg is turned into the text "null" by the + "".
		switch (what) {
		case WEB_PROVINCE_LIST:
			myProgressDialog.dismiss();
			HomeCityListBean beanP = (HomeCityListBean) obj;
			if (beanP.isCodeOk()) {
				mListBeanProvince = beanP;
				setListViewProvince();
			} else {
				BaseApp.showToast(beanP.msg + "");
			}
			break;
		
		case WEB_CITY_LIST:
			myProgressDialog.dismiss();
			HomeCityListBean beanC = (HomeCityListBean) obj;
			if (beanC.isCodeOk()) {
				mListBeanCity = beanC;
				setListViewCity();
			} else {
				BaseApp.showToast(beanC.msg + "");
			}
			break;
			
		case WEB_DISTRIC_LIST:
			myProgressDialog.dismiss();
			HomeCityListBean beanD = (HomeCityListBean) obj;
			if (beanD.isCodeOk()) {
				mListBeanDistric = beanD;
				setListViewDistric();
			} else {
				BaseApp.showToast(beanD.msg + "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebTaskCancel() {

	}

	/**
	 * Receives the joined province and city string when OK is pressed.
	 */
	public interface OnStringChooseListener {
		void OnStringChoose(String value);
	}

}
