/*
 * Lets the user take a photo or pick one from the gallery, and passes the answer straight back to
 * whoever started it. StartSelectPic launches this screen for a result, and one of its buttons
 * launches the camera or the image picker. onActivityResult copies that answer into this
 * activity's own result and finishes.
 */
package com.zaldevia.app.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.zaldevia.app.R;

/**
 * 选择图片：拍照或从相册选取，结果原样返回给调用者
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	/**
	 * The context must be an Activity, because only an Activity can start a screen for a result.
	 */
	public static void StartSelectPic(Context context, int requestCode) {
		((Activity) context).startActivityForResult(new Intent(context, SelectPicPopupWindow.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_popup);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_ALBUM);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty answer leaves the result unset, so the caller receives
		// RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
