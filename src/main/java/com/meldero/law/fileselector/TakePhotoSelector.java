/*
 * Captures a photo with the camera into a temporary file, then runs it through ImageFileSelector's
 * crop or resize flow. startAction creates the empty temp file and records it as the original path
 * before launching the camera. The camera writes to that file rather than into the result Intent,
 * so results are handled from the stored path. The temp file is deleted on cancel and after every
 * reported result.
 */
package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.meldero.law.R;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.utils.CGFileUtil;

import java.io.File;

/**
 * 拍照.
 */
public class TakePhotoSelector extends ImageFileSelector {

    public TakePhotoSelector(Activity activity, int action) {
        // Defaults are what -1, a thumbnail only, and no crop.
        this(activity, -1, action, false, true, false);
    }

    public TakePhotoSelector(Activity activity, int what, int action) {
        this(activity, what, action, false, true, false);
    }

    public TakePhotoSelector(Activity activity, int action, boolean isNeedFullImage, boolean isNeedThumbImage,
            boolean isNeedToCrop) {
        this(activity, -1, action, isNeedFullImage, isNeedThumbImage, isNeedToCrop);
    }

    public TakePhotoSelector(Activity activity, int what, int action, boolean isNeedFullImage,
            boolean isNeedThumbImage, boolean isNeedToCrop) {
        super(activity, what, action, isNeedFullImage, isNeedThumbImage, isNeedToCrop);
        if (isNeedToCrop()) {
            try {
                // The crop target is named once, at construction; a missing SD card leaves it
                // null, with only a log line.
                setCropImagePath(CGFileUtil.getDirectory(CGFileUtil.PHOTOS) + System.currentTimeMillis() + "_crop.jpg");
            } catch (SDCardNotFoundException e) {
                Log.w(TAG, getActivity().getString(R.string.toast_sdcard_not_found));
            }
        }
    }

    @Override
    public void startAction() {
        try {
            // create temp image file, and save its path
            String filePath = CGFileUtil.getDirectory(CGFileUtil.PHOTOS) + System.currentTimeMillis() + "_temp.jpg";
            File originalImageFile = new File(filePath);
            setOriginalImagePath(CGFileUtil.createFileIfNotExist(originalImageFile));

            // prepair the intent
            Intent itt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            itt.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(originalImageFile));

            // begin to take photo
            getActivity().startActivityForResult(itt, getAction());
        } catch (SDCardNotFoundException e) {
            // Without an SD card the camera is not started and no listener callback follows.
            Log.w(TAG, getActivity().getString(R.string.toast_sdcard_not_found));
        }
    }

    @Override
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only the selector's action code is handled here as the camera result.
            if (requestCode == getAction()) {
                if (isNeedToCrop()) {
                    cropPhoto();
                } else {
                    // With cropping, full image and thumbnail all off, a captured photo produces
                    // no callback.
                    if (isNeedFullImage() || isNeedThumbImage()) {
                        super.dispathOnActivityResult(requestCode, resultCode, data);
                    }
                }
            } else if (requestCode == 103) {
                super.dispathOnActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Cancel removes both the temp capture file and any crop file.
            deleteTempImageFile(getOriginalImagePath());
            deleteTempImageFile(getCropImagePath());
        }
    }

    @Override
    protected void onImageCreated(String fullImagePath, String thumbImagePath) {
        // The listener is told before the temp file is deleted, and the reported full, thumb or
        // crop files are separate files that remain. This runs only after savePhotoInfo has
        // finished in the background, so decoding never meets a deleted file.
        super.onImageCreated(fullImagePath, thumbImagePath);
        deleteTempImageFile(getOriginalImagePath());
    }

}
