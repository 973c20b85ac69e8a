/*
 * Turns a photo file into a resized full image and a thumbnail, or hands it to a system crop
 * activity, and reports the resulting paths to the FileSelector listener. Subclasses set
 * originalImagePath, and cropImagePath when cropping, and route activity results here. A result
 * carrying the selector's action code runs savePhotoInfo on an AsyncTask. Request code 103, which
 * cropPhoto launches with, reports the crop file instead. Every outcome, including failures with
 * null paths, ends in onImageCreated, which subclasses may override to clean up.
 */
package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.DensityUtil;
import com.meldero.law.utils.ImageDispose;

import java.io.File;

/**
 * 传入 onActivityResult 后的结果，根据初始化时的参数，生成相应的图片，并返回图片存放路径
 * 该类仅作为 TakePhotoSelector 和 PictureSelector 的基类，不直接调用。
 */
public abstract class ImageFileSelector extends FileSelector {
    public static final String TAG = ImageFileSelector.class.getSimpleName();

    /**
     * to make full image file
     */
    protected static final int DEFAULT_FULL_SIZE = 480;
    /**
     * Target bounds for the sample-size decode; DECODE_HEIGHT is also the height threshold for
     * keeping the decoded bitmap as the full image.
     */
    protected static final int DECODE_WIDTH = 480;
    protected static final int DECODE_HEIGHT = 800;

    /**
     * to make thumb image file
     */
    protected static final int MIN_THUMB_WIDTH = 75;
    /**
     * Thumbnail limits in dp; savePhotoInfo multiplies each by the screen density, so at density 2
     * the width range is 150 to 250 pixels and the height cap is 300.
     */
    protected static final int MAX_THUMB_WIDTH = 125;
    protected static final int MAX_THUMB_HEIGHT = 150;

    /**
     * returned image needed or not
     */
    private boolean isNeedFullImage = false;
    private boolean isNeedThumbImage = true;

    protected static final int REQUEST_CODE_CROP_IMAGE = 1;

    /**
     * while create bitmap, tell it need crop or not
     */
    private boolean isNeedToCrop = false;
    /**
     * path of the original image file
     */
    protected String originalImagePath;
    /**
     * the CROPPED image file will use it as target path to create
     */
    private String cropImagePath;
    /**
     * where the cropped bitmap (square) file will locate
     */
    protected String outputCropImagePath;

    /**
     * Stores the three output flags; what is passed to FileSelector and echoed back through
     * getWhat in every listener callback.
     */
    public ImageFileSelector(Activity activity, int what, int action, boolean isNeedFullImage, boolean isNeedThumbImage,
            boolean isNeedToCrop) {
        super(activity, what, action);
        this.isNeedFullImage = isNeedFullImage;
        this.isNeedThumbImage = isNeedThumbImage;
        this.isNeedToCrop = isNeedToCrop;
    }

    public ImageFileSelector(Activity activity, int action, boolean isNeedFullImage, boolean isNeedThumbImage,
            boolean isNeedToCrop) {
        // Uses -1 as the what value when the caller gives none.
        this(activity, -1, action, isNeedFullImage, isNeedThumbImage, isNeedToCrop);
    }

    /**
     * 处理返回结果
     */
    @Override
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener hears onSelecting for every result that reaches this method, before any
        // image work starts.
        if (getOnFileSelectListener() != null) {
            getOnFileSelectListener().onSelecting(getWhat(), getAction());
        }
        // The action code is checked first, so an action equal to 103 would send crop results down
        // the save path.
        if (requestCode == getAction()) {
            /**
             * the file is ready now, then save the new image files
             */
            asyncSavePhotoInfo();
        } else if (requestCode == 103) {
            /**
             * get the cropped bitmap now, nothing else to do ...
             */
            onCropImageResult(data);
        }
    }

    /**
     * async to save new bitmap files
     */
    private void asyncSavePhotoInfo() {
        // Decoding, scaling and writing run in doInBackground off the UI thread; onPostExecute
        // then delivers the paths on the UI thread and turns a null result into two null paths.
        new AsyncTask<Void, Void, PhotoPathInfo>() {

            @Override
            protected PhotoPathInfo doInBackground(Void... params) {
                PhotoPathInfo pathInfo = savePhotoInfo();
                return pathInfo;
            }

            @Override
            protected void onPostExecute(PhotoPathInfo result) {
                if (result != null) {
                    onImageCreated(result.fullPath, result.thumbPath);
                } else {
                    onImageCreated(null, null);
                }
            }

        }.execute();
    }

    private void onCropImageResult(Intent data) {
        // The crop intent writes straight to cropImagePath, so the returned Intent is not read;
        // the crop file is reported as the full path, with no thumbnail.
        onImageCreated(getCropImagePath(), null);
    }

    /**
     * 创建本地2张图片，并存到指定目录。 完整图加 _full 后缀 缩略图加 _thumb 后缀
     */
    protected PhotoPathInfo savePhotoInfo() {

        Log.w(TAG, "density: " + DensityUtil.getDensity(getActivity()));

        // Size and ratio come from the original file, not the sampled bitmap, so later sizes keep
        // the source's height-to-width proportion; a 3000x4000 photo gives a ratio of 1.333.
        int[] values = ImageDispose.getBitmapWidthAndHeight(getOriginalImagePath());
        int bitmapWidth = values[0];
        int bitmapHeight = values[1];

        float ratio = (float) bitmapHeight / (float) bitmapWidth;
        Log.w(TAG, "ratio: " + ratio);

        /**
         * parse the bitmap object
         */
        Bitmap bitmap = decodeFromFile(getOriginalImagePath(), DECODE_WIDTH, DECODE_HEIGHT);
        // When the file cannot be decoded, nothing is written and the method returns null.
        if (bitmap != null) {
            Log.w(TAG, "decode bitmap width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
            /**
             * create full image bitmap
             */
            Bitmap fullBitmap = null;
            if (isNeedFullImage) {

                // A decoded bitmap narrower than 480 and shorter than 800 is reused as is;
                // otherwise it is scaled to 480 wide, so a 500-wide decode of a 3000x4000 photo
                // becomes 480x640.
                if (bitmap.getWidth() < DEFAULT_FULL_SIZE && bitmap.getHeight() < DECODE_HEIGHT) {
                    fullBitmap = bitmap;
                } else {
                    fullBitmap = ImageDispose.zoomBitmap(bitmap, DEFAULT_FULL_SIZE, (int) (DEFAULT_FULL_SIZE * ratio));
                }
                Log.w(TAG, "create full bitmap width: " + fullBitmap.getWidth() + ", height: " + fullBitmap.getHeight());
            }

            /**
             * create thumb image bitmap
             */
            Bitmap thumbBitmap = null;

            if (isNeedThumbImage) {
                int minThumbWidth = (int) (MIN_THUMB_WIDTH * DensityUtil.getDensity(getActivity()));
                int maxThumbWidth = (int) (MAX_THUMB_WIDTH * DensityUtil.getDensity(getActivity()));
                int maxThumbHeight = (int) (MAX_THUMB_HEIGHT * DensityUtil.getDensity(getActivity()));

                // keep the thumb width between min and max, then limit the height
                int thumbWidth = minThumbWidth;
                // Width starts from the original's pixel width: at density 2, a 100-wide photo is
                // raised to 150 and a 3000-wide one is cut to 250.
                if (bitmapWidth >= thumbWidth) {
                    thumbWidth = bitmapWidth;
                }
                if (thumbWidth >= maxThumbWidth) {
                    thumbWidth = maxThumbWidth;
                }

                // Height follows the source ratio but is capped on its own, so the thumb can lose
                // proportion: at density 2 a 3000x4000 photo gives 250x333, capped to 250x300.
                int thumbHeight = (int) (thumbWidth * ratio);
                if (thumbHeight >= maxThumbHeight) {
                    thumbHeight = maxThumbHeight;
                }
                thumbBitmap = ImageDispose.zoomBitmap(bitmap, thumbWidth, thumbHeight);
                Log.w(TAG, "create thumb bitmap width: " + thumbWidth + ", height: " + thumbHeight);
            }

            /**
             * save to files
             */
            PhotoPathInfo path = null;
            try {
                // Both names share one millisecond timestamp in the photos directory and differ
                // only in the full/thumb word; with no SD card, getDirectory throws before
                // anything is written.
                String fullImagePath = CGFileUtil.getDirectory(CGFileUtil.PHOTOS) + System.currentTimeMillis() + "_full.jpg";
                String thumbImagePath = fullImagePath.replace("full", "thumb");

                // Both files use JPEG quality 50 and are written only for enabled outputs, yet
                // both paths are still returned below.
                if (isNeedFullImage) {
                    ImageDispose.saveBitmapToFile(fullBitmap, fullImagePath, 50);
                }
                if (isNeedThumbImage) {
                    ImageDispose.saveBitmapToFile(thumbBitmap, thumbImagePath, 50);
                }

                // fullBitmap may be the same object as bitmap, so the isRecycled checks stop it
                // from being recycled twice.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (fullBitmap != null && !fullBitmap.isRecycled()) {
                    fullBitmap.recycle();
                }
                if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                    thumbBitmap.recycle();
                }
                path = new PhotoPathInfo(fullImagePath, thumbImagePath);
            } catch (SDCardNotFoundException e) {
            }
            // A missing SD card leaves path null, which onPostExecute reports as two null paths.
            return path;
        }
        return null;
    }

    /**
     * decode bitmap from file
     */
    protected Bitmap decodeFromFile(String pathName, int reqWidth, int reqHeight) {
        // Decodes at a reduced sample size so a large photo lands near 480x800 instead of loading
        // at full resolution; returns null when BitmapFactory cannot decode the file.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = caculateInSampleSize(pathName, reqWidth, reqHeight);
        Log.w(TAG, "inSampleSize: " + option.inSampleSize);
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inPurgeable = true;
        option.inInputShareable = true;
        return BitmapFactory.decodeFile(pathName, option);
    }

    /**
     * get file's inSampleSize
     *
     * @param pathName  image file path
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return the sample size to decode with
     */
    protected final int caculateInSampleSize(String pathName, int reqWidth, int reqHeight) {
        // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixel memory.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, option);

        final int width = option.outWidth;
        final int height = option.outHeight;
        int inSampleSize = 1;
        // Zero requested sizes, or an image already within both bounds, keep sample size 1;
        // otherwise the larger rounded ratio wins, so 3000x4000 against 480x800 gives max(6, 5) =
        // 6.
        if (reqWidth != 0 && reqHeight != 0) {
            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            }
        }
        return inSampleSize;
    }

    public boolean isNeedFullImage() {
        return isNeedFullImage;
    }

    /**
     * Setters return this so flag changes can be chained.
     */
    public ImageFileSelector setNeedFullImage(boolean isNeedFullImage) {
        this.isNeedFullImage = isNeedFullImage;
        return this;
    }

    public boolean isNeedThumbImage() {
        return isNeedThumbImage;
    }

    public ImageFileSelector setNeedThumbImage(boolean isNeedThumbImage) {
        this.isNeedThumbImage = isNeedThumbImage;
        return this;
    }

    public boolean isNeedToCrop() {
        return isNeedToCrop;
    }

    public ImageFileSelector setNeedToCrop(boolean isNeedToCrop) {
        this.isNeedToCrop = isNeedToCrop;
        return this;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    /**
     * Must be set before a result is processed, since savePhotoInfo and cropPhoto both read the
     * image from this path.
     */
    public void setOriginalImagePath(String tempPhotoFilePath) {
        this.originalImagePath = tempPhotoFilePath;
    }

    public String getCropImagePath() {
        return cropImagePath;
    }

    /**
     * Set by subclass constructors; cropPhoto writes the crop here and onCropImageResult reports
     * it.
     */
    public void setCropImagePath(String cropImagePath) {
        this.cropImagePath = cropImagePath;
    }

    /**
     * 裁剪图片，输出宽高均不超过 400
     */
    protected void cropPhoto() {
        // Each side is clamped to 400 on its own, so a 1200x300 original asks for 400x300 output
        // even though a 1:1 aspect is requested.
        int width, height;
        int[] values = ImageDispose.getBitmapWidthAndHeight(getOriginalImagePath());
        if (values[0] < 400) {
            width = values[0];
        } else {
            width = 400;
        }

        if (values[1] < 400) {
            height = values[1];
        } else {
            height = 400;
        }

        Uri uri = Uri.fromFile(new File(getOriginalImagePath()));
        File outFile = new File(getCropImagePath());

        try {
            // Any old crop file is removed and an empty one is created; a missing SD card is
            // printed, reported as two null paths, and no crop starts.
            CGFileUtil.deleteFile(getCropImagePath());
            CGFileUtil.createFileIfNotExist(outFile);
        } catch (SDCardNotFoundException e) {
            e.printStackTrace();
            onImageCreated(null, null);
            return;
        }

        // With return-data false, the crop app writes to the output file URI instead of returning
        // the image in the Intent; request code 103 routes its result back to onCropImageResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("output", Uri.fromFile(outFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        getActivity().startActivityForResult(intent, 103);
    }

    /**
     * 如果有临时文件，调用此方法可删除该临时文件
     */
    protected void deleteTempImageFile(String filePath) {
        CGFileUtil.deleteFile(filePath);
    }

    /**
     * 当生成了新的图片的时候，通过此方法回调出来 Param: fullImagePath 完整photo图片路径 thumbImagePath
     * 缩略photo图片路径
     */
    protected void onImageCreated(String fullImagePath, String thumbImagePath) {
        // Without a listener the result is dropped; otherwise the selector's what and action codes
        // are sent along with both paths.
        if (getOnFileSelectListener() != null) {
            getOnFileSelectListener().onSelectResult(getWhat(), getAction(),
                    fullImagePath, thumbImagePath);
        }
    }

    /**
     * Carries the two paths from savePhotoInfo on the background thread to onPostExecute.
     */
    protected class PhotoPathInfo {
        String fullPath;
        String thumbPath;

        public PhotoPathInfo(String fullImagePath, String thumbImagePath) {
            this.fullPath = fullImagePath;
            this.thumbPath = thumbImagePath;
        }
    }

}
