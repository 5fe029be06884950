// Stand-in for the device camera, which can't be had here. Its preview frames are the picture in
// an image file that the caller (e.g. a test) names with setImageFile; with no file named, or one
// that can't be read, there is no frame, so a scanning screen just waits.
package com.qrcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraSource {
	private static String sImageFile;

	private boolean mOpen;

	/** The image file whose picture every frame shows; null for none. */
	public static synchronized void setImageFile(String path) {
		sImageFile = path;
	}

	public static synchronized String getImageFile() {
		return sImageFile;
	}

	public void open() {
		mOpen = true;
	}

	public void release() {
		mOpen = false;
	}

	/** The current preview frame, or null when the camera is closed or there is no picture. */
	public Bitmap nextFrame() {
		String path = getImageFile();
		if (!mOpen || path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
