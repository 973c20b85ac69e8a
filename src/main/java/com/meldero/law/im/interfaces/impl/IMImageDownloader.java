/*
 * Loads an image through Universal Image Loader and saves it twice: as a full-size .jpg and as a
 * smaller thumbnail beside it. It then passes the full file's path to the callback. The thumbnail
 * width is clamped between density-scaled minimum and maximum widths. Its height follows the
 * original aspect ratio and is capped on its own. A load failure, a cancellation or any exception
 * while saving reports a null path instead.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.DensityUtil;
import com.meldero.law.utils.ImageDispose;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class IMImageDownloader extends IMDownloader {

    public static final String TAG = IMImageDownloader.class.getSimpleName();

    public IMImageDownloader(Context context, OnImageFileSavedCallback callback) {
        super(context, callback);
    }

    public IMImageDownloader(Context context) {
        super(context, null);
    }

    @Override
    public synchronized void download(String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int fullWidth = loadedImage.getWidth();
                int fullHeight = loadedImage.getHeight();
                // Height over width: an 800-high, 1000-wide image gives 0.8, which is used below
                // to derive the thumbnail height.
                float scale_width_height = (float) fullHeight / fullWidth;
                try {
                    String localPath = CGFileUtil.getDirectory(CGFileUtil.PHOTOS)
                            + System.currentTimeMillis() + "_full.jpg";
                    ImageDispose.saveBitmapToFile(loadedImage, localPath, 100);
                    Log.w(TAG, "save image: fullWidth: " + fullWidth + ", fullHeight: " + fullHeight);

                    int thumbHeight;
                    int thumbWidth;

                    // thumbnail bounds scaled to the screen density
                    int minThumbWidth = (int) (MIN_THUMB_WIDTH * DensityUtil.getDensity(getContext()));
                    int maxThumbWidth = (int) (MAX_THUMB_WIDTH * DensityUtil.getDensity(getContext()));
                    int maxThumbHeight = (int) (MAX_THUMB_HEIGHT * DensityUtil.getDensity(getContext()));
                    // Traced with density 2, the bounds are 150 to 250 wide and 300 high. A
                    // 1000x800 image gives width 250 and height 200. A 100x400 image is widened to
                    // 150, and its height of 600 is capped at 300, so the capped case no longer
                    // keeps the original proportions.
                    thumbWidth = fullWidth < minThumbWidth ? minThumbWidth : fullWidth;
                    thumbWidth = thumbWidth < maxThumbWidth ? thumbWidth : maxThumbWidth;

                    thumbHeight = (int) (thumbWidth * scale_width_height);
                    thumbHeight = thumbHeight < maxThumbHeight ? thumbHeight : maxThumbHeight;

                    // Swaps "full" for "thumb", turning <millis>_full.jpg into <millis>_thumb.jpg
                    // in the same directory.
                    String thumbPath = localPath.replace("full", "thumb");
                    ImageDispose.saveBitmapToFile(
                            ImageDispose.zoomBitmap(loadedImage, thumbWidth, thumbHeight),
                            thumbPath, 50);
                    Log.w(TAG, "save image: thumbWidth: " + thumbWidth + ", thumbHeight: " + thumbHeight);

                    if (getCallback() != null) {
                        // Only the full-size path is reported; the thumbnail's path follows from
                        // the same name swap.
                        getCallback().onSaved(getCallback().getMessage(), localPath);
                    }
                } catch (Exception e) {
                    // Any failure reports the message with a null path, like the audio downloader.
                    if (getCallback() != null) {
                        getCallback().onSaved(getCallback().getMessage(), null);
                    }
                }

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A load failure and a cancellation both report a null path, the same as a save
                // failure.
                if (getCallback() != null) {
                    getCallback().onSaved(getCallback().getMessage(), null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (getCallback() != null) {
                    getCallback().onSaved(getCallback().getMessage(), null);
                }
            }
        });
    }

    /**
     * Thumbnail bounds before density scaling; they are multiplied by DensityUtil.getDensity in
     * onLoadingComplete.
     */
    protected static final int MIN_THUMB_WIDTH = 75;
    protected static final int MAX_THUMB_WIDTH = 125;
    protected static final int MAX_THUMB_HEIGHT = 150;

    public static final long MIN_SPACE_REQUIRED = 1024L * 1024 * 5;

    public static class OnImageFileSavedCallback extends FileSavedCallback {

        public OnImageFileSavedCallback() {
        }

        public OnImageFileSavedCallback(IMessageHelper.PNCMessage tempSavedMessage) {
            super(tempSavedMessage);
        }
    }
}
