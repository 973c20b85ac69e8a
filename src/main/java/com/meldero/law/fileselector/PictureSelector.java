/*
 * Picks an existing image from the media store and feeds its file path into ImageFileSelector's
 * crop or resize flow. startAction launches the picker with the action code as its request code.
 * The result handler turns the picked URI into a file path, then either starts cropPhoto or lets
 * the base class save the full and thumb images. A later request code 103 is passed back as the
 * crop result.
 */
package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.meldero.law.R;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.utils.CGFileUtil;

public class PictureSelector extends ImageFileSelector {

    public PictureSelector(Activity activity, int action) {
        // Defaults are what -1, no full image, a thumbnail, and no cropping.
        this(activity, -1, action, false, true, false);
    }

    public PictureSelector(Activity activity, int what, int action) {
        this(activity, what, action, false, true, false);
    }

    public PictureSelector(Activity activity, int action, boolean isNeedFullImage,
            boolean isNeedThumbImage, boolean isNeedToCrop) {
        this(activity, -1, action, isNeedFullImage, isNeedThumbImage, isNeedToCrop);
    }

    public PictureSelector(Activity activity, int what, int action, boolean isNeedFullImage,
            boolean isNeedThumbImage, boolean isNeedToCrop) {
        super(activity, what, action, isNeedFullImage, isNeedThumbImage, isNeedToCrop);
        // The crop target is named once, at construction, in the photos directory; with no SD card
        // this is only logged and the path stays null.
        if (isNeedToCrop()) {
            try {
                setCropImagePath(CGFileUtil.getDirectory(CGFileUtil.PHOTOS) + System.currentTimeMillis()
                        + "_crop.jpg");
            } catch (SDCardNotFoundException e) {
                Log.w(TAG, getActivity().getString(R.string.toast_sdcard_not_found));
            }
        }
    }

    @Override
    public void startAction() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        getActivity().startActivityForResult(i, getAction());
    }

    @Override
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == getAction()) {
                setOriginalImagePath(getOriginalImagePathFromData(data));

                // With cropping, full image and thumbnail all off, a picked image produces no
                // callback at all.
                if (isNeedToCrop()) {
                    cropPhoto();
                } else if (isNeedFullImage() || isNeedThumbImage()) {
                    super.dispathOnActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 103) {
                super.dispathOnActivityResult(requestCode, resultCode, data);
            }

        } else {
            // On cancel only the crop file is removed; the original is the picked gallery file,
            // not a temp copy.
            deleteTempImageFile(getCropImagePath());
        }
    }

    /**
     * 从 Intent 中获取图片路径
     */
    private String getOriginalImagePathFromData(Intent data) {
        // Returns the empty string when the query yields no cursor or no rows; the cursor is
        // closed either way.
        String imagePath = "";
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        return imagePath;
    }

}
