/*
 * Abstract fragment base that gives subclasses title-bar helpers: each setter looks up a view by
 * id inside mView, then shows it and sets its text, icon or click listener. Nothing in this class
 * assigns mView, so every setter does nothing until a subclass stores its inflated root there.
 * Most setters also skip silently when the layout lacks the looked-up view. The lifecycle
 * overrides only delegate to the superclass, with onCreate and onCreateView also logging, and
 * onBackPressed returns false unless a subclass overrides it.
 */
package com.my.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.my.utils.LogUtil;

/**
 * 自定义fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {
	private static final String TAG = BaseFragment.class.getSimpleName();
	/**
	 * Root of the fragment's layout, searched by every title-bar setter; it is public and left
	 * null here, so a subclass has to set it before calling them.
	 */
	public View mView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lifecycle trace written through LogUtil at error level.
		LogUtil.e("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.e("onCreateView");
		// Fragment's default returns null, so a subclass that shows a layout overrides this and
		// returns its own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 返回事件，由子类处理
	 * 
	 * @return 当前事件是否被fragment处理，是返回true，否返回false。
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 设置标题栏文字
	 * 
	 * @param titleStr
	 */
	public void setTitle(String titleStr) {
		if (mView != null) {
			TextView title = (TextView) mView.findViewById(R.id.base_title_text);
			// A layout without the title text view is skipped rather than failing.
			if (title != null) {
				title.setVisibility(View.VISIBLE);
				// Showing the text title and hiding the logo zone go together, so the bar shows
				// one or the other.
				title.setText(titleStr);
				// 显示和隐藏相应布局
				mView.findViewById(R.id.base_title_logo_zone).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置标题栏文字
	 * 
	 * @param titleResId
	 */
	public void setTitle(int titleResId) {
		// The string is resolved before setTitle(String) checks mView, so this call needs access
		// to resources even when there is no view yet.
		String titleStr = getResources().getString(titleResId);
		setTitle(titleStr + "");
	}

	/**
	 * 设置标题右侧图标按钮
	 * 
	 * @param drawableRes
	 *            按钮图标资源ID
	 * @param onClickListener
	 *            按钮事件监听
	 */
	public void setTitleRightButton(int drawableRes, View.OnClickListener onClickListener) {
		if (mView != null) {
			View viewBtn = mView.findViewById(R.id.base_btn_right);
			if (viewBtn != null) {
				// The icon lives in its own child view with a separate id; the button becomes
				// visible only after its listener and icon are set.
				viewBtn.setOnClickListener(onClickListener);
				((ImageView) mView.findViewById(R.id.base_btn_right_icon)).setImageResource(drawableRes);
				viewBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置标题左侧按钮及其图标
	 * 
	 * @param drawableRes
	 *            按钮图标资源ID
	 * @param onClickListener
	 *            菜单按钮事件监听
	 */
	public void setTitleLeftButton(int drawableRes, View.OnClickListener onClickListener) {
		if (mView != null) {
			View viewBtn = mView.findViewById(R.id.base_btn_back);
			if (viewBtn != null) {
				// Same steps as the right button, using the back-button ids.
				viewBtn.setOnClickListener(onClickListener);
				((ImageView) mView.findViewById(R.id.base_btn_back_icon)).setImageResource(drawableRes);
				viewBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置标题左侧按钮（默认图标为返回）
	 * 
	 * @param onClickListener
	 *            菜单按钮事件监听
	 */
	public void setTitleLeftButton(View.OnClickListener onClickListener) {
		if (mView != null) {
			View viewBtn = mView.findViewById(R.id.base_btn_back);
			if (viewBtn != null) {
				// Only the listener and visibility change; the icon stays as the layout defines
				// it.
				mView.findViewById(R.id.base_btn_back).setOnClickListener(onClickListener);
				viewBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置标题栏右侧LOGO
	 */
	public void setTitleRightLogo() {
		if (mView != null) {
			View viewLogo = mView.findViewById(R.id.base_title_right_logo);
			if (viewLogo != null) {
				// Only shown here; nothing in this class hides it again.
				viewLogo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置标题栏右侧文字按钮
	 * 
	 * @param titleStr
	 */
	public void setTitleRightText(String titleStr, View.OnClickListener listener) {
		if (mView != null) {
			TextView title = (TextView) mView.findViewById(R.id.base_title_right_text);
			if (title != null) {
				title.setVisibility(View.VISIBLE);
				title.setText(titleStr);
				// The text view itself takes the click listener and acts as the button.
				title.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 设置标题栏右侧文字按钮
	 * 
	 * @param titleResId
	 */
	public void setTitleRightText(int titleResId, View.OnClickListener listener) {
		if (mView != null) {
			// Unlike setTitle(int), the resource is only looked up once mView exists.
			String titleStr = getResources().getString(titleResId);
			setTitleRightText(titleStr, listener);
		}
	}

	/**
	 * 设置标题栏右侧城市
	 * 
	 * @param text
	 */
	public void setTitleRightCityChoose(String text, View.OnClickListener listener) {
		if (mView != null) {
			// Only visibility and the click listener are set on the city-choice view.
			mView.findViewById(R.id.base_title_right_citychoose).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.base_title_right_citychoose).setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题栏左侧 文字
	 * 
	 * @param text
	 */
	public void setTileLeftText(String text, View.OnClickListener onClickListener) {
		if (mView != null) {
			TextView leftTxt = (TextView) mView.findViewById(R.id.base_title_left_text);
			if (leftTxt != null) {
				leftTxt.setText(text);
				leftTxt.setVisibility(View.VISIBLE);
				// As with the right-side text, the label itself receives the clicks.
				leftTxt.setOnClickListener(onClickListener);
			}
		}
	}
	
};
