/*
 * A full-screen popup that shows a title and a QR code image loaded from a URL. A tap anywhere on
 * its content dismisses it.
 */
package com.zaldevia.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevia.app.R;
import com.my.base.BaseActivity;

/**
 * 二维码弹出窗，点击关闭
 */
public class PopWindowQrcode extends PopupWindow implements View.OnClickListener {

	public PopWindowQrcode(Context context, String title, String qrcodeUrl) {
		// The final true makes the popup focusable, so it receives key input such as Back.
		super(LayoutInflater.from(context).inflate(R.layout.pop_qrcode, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		((TextView) view.findViewById(R.id.pop_qrcode_title)).setText(title);
		BaseActivity.imageLoader.displayImage(qrcodeUrl, (ImageView) view.findViewById(R.id.pop_qrcode_img),
				BaseActivity.defautOptions);
		view.setOnClickListener(this);
		// 0x80000000 is black at half alpha, which dims the screen behind the code.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
