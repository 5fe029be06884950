/*
 * Decodes image files and drawable resources into bitmaps at reduced size, shrinks bitmaps whose
 * long side is over MAX_SIDE, and saves bitmaps as JPEG files. The bounded decoders make two
 * passes. The first pass reads only the image size. sampleSize turns that size into a power-of-two
 * factor, and the second pass decodes with that factor.
 */
package com.my.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片解码、压缩、保存
 */
public class ImageUtils {
	/** 压缩后长边的最大像素 */
	private static final int MAX_SIDE = 800;

	/**
	 * 按不超过给定宽高的采样率解码文件
	 */
	public static Bitmap getBitmapBySize(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With this flag set, decodeFile only fills outWidth and outHeight and allocates no
		// pixels, so its return value is ignored.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxWidth, maxHeight);
		// The flag is cleared again because the second decode would otherwise also return no
		// bitmap.
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 以一半大小解码文件
	 */
	public static Bitmap getBitmapHalf(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 按屏幕大小解码文件
	 */
	public static Bitmap getFitSizeImg(String path) {
		// If those screen sizes are zero or less, sampleSize keeps the factor at 1 and the file
		// decodes at full size.
		return getBitmapBySize(path, com.my.base.BaseApp.sScreenWidth, com.my.base.BaseApp.sScreenHeight);
	}

	public static Bitmap getBitmapForResourceBySize(Context context, int resId, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opts);
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxWidth, maxHeight);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, opts);
	}

	/**
	 * 长边超过MAX_SIDE时等比缩小
	 */
	public static Bitmap compressBitmapByMax(Bitmap bitmap) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// A 1600x1200 bitmap gives a scale of 0.5 and comes back as 800x600.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * 以JPEG保存到目录dir下的fileName
	 */
	public static boolean savePicToSdcard(Bitmap bitmap, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			return true;
		} catch (Exception e) {
			LogUtil.e("savePicToSdcard " + e);
			return false;
		}
	}

	private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
		int sample = 1;
		if (maxWidth <= 0 || maxHeight <= 0) return sample;
		// Doubles the factor while one more halving would still leave either side at or above its
		// bound. For a 4000x3000 image with bounds 800x600, the factor goes 1, 2, 4 and stops,
		// because 500 and 375 are both below the bounds, so the decoded bitmap is 1000x750.
		while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		return sample;
	}
}
