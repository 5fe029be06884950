package com.drarenix.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可左右切换的视图组，FlowIndicator监听它的切换
 */
public class ViewFlow extends FrameLayout {

	public ViewFlow(Context context) {
		super(context);
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
