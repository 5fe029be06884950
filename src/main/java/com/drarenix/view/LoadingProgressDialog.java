package com.drarenix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zaldevia.app.R;

/**
 * 加载中对话框
 */
public class LoadingProgressDialog extends Dialog {

	public LoadingProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
