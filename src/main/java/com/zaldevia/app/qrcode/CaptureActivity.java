/*
 * Scans for a QR code by polling a camera source for frames and decoding each one with ZXing,
 * limited to the QR format. A Runnable on the main-thread handler takes a frame, shows it in the
 * preview, tries to decode it and reposts itself every FRAME_DELAY ms. The isScanning flag gates
 * the loop: onResume sets it, and onPause or a successful decode clears it. The first decoded text
 * goes back to the caller as the "data" extra with RESULT_OK.
 */
package com.zaldevia.app.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.my.base.BaseActivity;
import com.my.utils.LogUtil;
import com.qrcamera.CameraSource;
import com.zaldevia.app.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：逐帧识别相机画面中的二维码，识别成功后返回RESULT_OK，extra "data"为二维码内容
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
	/** 取下一帧的间隔 */
	static final long FRAME_DELAY = 500;

	ImageView mPreview;
	CameraSource mCamera;
	MultiFormatReader mReader;
	Handler mHandler = new Handler();
	boolean isScanning;

	Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops a run that was already queued when scanning ended.
			if (!isScanning)
				return;
			// A null frame skips decoding and only schedules the next attempt.
			Bitmap frame = mCamera.nextFrame();
			if (frame != null) {
				mPreview.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					onQrcodeGet(text);
					// Returning without reposting ends the loop after the first successful decode.
					return;
				}
			}
			mHandler.postDelayed(this, FRAME_DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_activity);
		setTitle(getString(R.string.qrcode_title));
		setTitleLeftButton(this);
		mPreview = (ImageView) findViewById(R.id.capture_preview);
		mCamera = new CameraSource();
		mReader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// TRY_HARDER asks ZXing to search each frame more thoroughly, at the cost of speed.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		mReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera.open();
		isScanning = true;
		mHandler.post(mFrameRunnable);
	}

	@Override
	protected void onPause() {
		isScanning = false;
		// The pending callback is removed before release, so the runnable cannot ask a released
		// camera for another frame.
		mHandler.removeCallbacks(mFrameRunnable);
		mCamera.release();
		super.onPause();
	}

	/**
	 * @return 二维码内容，画面中没有可识别的二维码时为null
	 */
	private String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		// Copies the ARGB pixels so RGBLuminanceSource can build the greyscale image that ZXing
		// binarizes. A 640×480 frame, for example, fills 307200 ints.
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			Result result = mReader.decodeWithState(bitmap);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset runs after success and failure alike, so the reader starts clean for the next
			// frame.
			mReader.reset();
		}
	}

	private void onQrcodeGet(String text) {
		LogUtil.i("qrcode: " + text);
		isScanning = false;
		Intent data = new Intent();
		data.putExtra("data", text);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.base_btn_back)
			finish();
	}
}
