/*
 * Resizes an ImageView once its bitmap has loaded: the view is made as wide as the screen, and its
 * height follows the bitmap's aspect ratio, stretched with FIT_XY. A fade-in plays only the first
 * time a given URI finishes loading. That is tracked in a static list shared by every instance of
 * this listener.
 */
package com.zaldevia.app.home.itemadapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.my.base.BaseApp;
import com.my.utils.LogUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 自适应显示图片，这里的adapter  Gallery  listview 都可以适用
 */
public class ImageAutoFitFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Shared by all instances and never cleared here, so it gains one entry per distinct URI for
     * as long as the process lives.
     */
    public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(loadedImage!=null){
            ImageView imageView = (ImageView) view;
            int viewWidth=BaseApp.sScreenWidth;
            // Multiplying before dividing keeps the integer result close: on a 1080 screen an
            // 800x400 bitmap gives 1080*400/800 = 540.
            int viewHeight=viewWidth * loadedImage.getHeight() / loadedImage.getWidth();
            LogUtil.i("image", "viewWidth---> "+viewWidth+"/n"+"viewheight---->"+viewHeight);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    viewWidth,viewHeight);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // A later load of the same URI, such as a reused row, skips the 500 ms fade.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }

    }

}
