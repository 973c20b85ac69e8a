/*
 * Turns a chosen image file into a downsampled full copy and a thumbnail on disk, then reports the
 * thumbnail path to a subclass. A dispatched activity result starts an AsyncTask whose background
 * step runs savePhotoInfo. That step decodes originalImagePath with inSampleSize 5, scales it to
 * the thumb size and writes both JPEG files beside the source. On the UI thread,
 * onImageCacheResult is called only if decoding succeeded, so originalImagePath must be set before
 * the result arrives.
 */
package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.meldero.law.utils.ImageDispose;

@Deprecated
public abstract class ImageCacher extends FileSelector {
    protected static final int REQUEST_CODE_CROP_IMAGE = 1;
    protected static final int DEFAULT_THUMB_SIZE = 100;
    protected static final int IN_SMAPLE_SIZE = 5;

    protected String originalImagePath;
    /**
     * -1 marks an unset size; savePhotoInfo falls back to 100 by 100 if either side is -1.
     */
    protected int mThumbWidth = -1;
    protected int mThumbHeight = -1;

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String tempPhotoFilePath) {
        this.originalImagePath = tempPhotoFilePath;
    }

    public ImageCacher(Activity activity, int requestCode) {
        super(activity, requestCode);
        setThumbSize(DEFAULT_THUMB_SIZE, DEFAULT_THUMB_SIZE);
    }

    public ImageCacher(Activity activity, int requestCode, int thumbSize) {
        super(activity, requestCode);
        setThumbSize(thumbSize, thumbSize);
    }

    @Override
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not examined here; every dispatched result starts the save.
        asyncSavePhotoInfo();
    }

    private void asyncSavePhotoInfo() {
        new AsyncTask<Void, Void, PhotoPathInfo>() {
            @Override
            protected PhotoPathInfo doInBackground(Void... params) {
                PhotoPathInfo pathInfo = savePhotoInfo();
                return pathInfo;
            }

            @Override
            protected void onPostExecute(PhotoPathInfo result) {
                // result is null when the image could not be decoded
                if (result != null) {
                    onImageCacheResult(result.thumbPath);
                }
            }
        }.execute();
    }

    protected PhotoPathInfo savePhotoInfo() {
        PhotoPathInfo info;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = IN_SMAPLE_SIZE;
        // decodeFile returns null when the file is missing or not a decodable image, which yields
        // a null PhotoPathInfo.
        Bitmap bitmapFull = BitmapFactory.decodeFile(originalImagePath, opt);

        if (bitmapFull == null) {
            info = null;
        } else {

            if (mThumbWidth == -1 || mThumbHeight == -1) {
                mThumbWidth = mThumbHeight = 100;
            }

            Bitmap bitmapThumb = ImageDispose.zoomBitmap(bitmapFull, mThumbWidth, mThumbHeight);
            // The prefix is everything before the last dot, so /a/img.png gives /a/img_full.jpg
            // and /a/img_mini.jpg; a path with no dot makes lastIndexOf return -1 and substring
            // throw.
            String prefix = originalImagePath.substring(0, originalImagePath.lastIndexOf("."));
            String fullPath = prefix + "_full.jpg";
            String thumbPath = prefix + "_mini.jpg";

            ImageDispose.saveBitmapToFile(bitmapFull, fullPath);
            ImageDispose.saveBitmapToFile(bitmapThumb, thumbPath);

            // Both bitmaps are recycled once saved, so neither may be used after this point.
            bitmapFull.recycle();
            bitmapThumb.recycle();

            info = new PhotoPathInfo(thumbPath, fullPath);
        }

        return info;
    }

    protected class PhotoPathInfo {
        String fullPath;
        String thumbPath;

        /**
         * Arguments run thumbnail path first, then full path, the reverse of the field order.
         */
        public PhotoPathInfo(String thumbPath, String fullPath) {
            this.fullPath = fullPath;
            this.thumbPath = thumbPath;
        }
    }

    protected interface OnCachingImageListener {
        public void onCachingImage(String imagePath);
    }

    public void setThumbSize(int width, int height) {
        mThumbWidth = width;
        mThumbHeight = height;
    }

    /**
     * Receives the thumbnail path on the UI thread after both files have been written.
     */
    protected abstract void onImageCacheResult(String photoPath);

}
