/*
 * Shows one image full screen in a MatrixImageView, choosing the source from two intent extras: a
 * local file path, or a head-photo address that is loaded as given. afterViews picks one of three
 * display paths. The placeholder paths put the view's touch listener in mode 3, and onImageClick
 * then closes the activity on any tap. Otherwise a tap closes it only while the image keeps its
 * original size.
 */
package com.meldero.law.im.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meldero.law.R;
import com.meldero.law.exception.EmptyFileException;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.activity_view_fullscreen_image)
public class ActivityViewFullscreenImage extends Activity {

	public static final String TAG = ActivityViewFullscreenImage.class.getSimpleName();

	public static final String EXTRA_FULL_IMAGE_PATH = "image_url";


	@ViewById(R.id.img_fullscreen)
	MatrixImageView imageFullscreen;

	@Extra(EXTRA_FULL_IMAGE_PATH)
	String fullImagePath;

	@Extra("extra_show_head_photo")
	boolean showHeadPhoto = false;

	@AfterViews
	void afterViews() {
		try {
			// Local files are used only when the head-photo flag is off; a missing file falls
			// through to the placeholder branch.
			if (CGFileUtil.isFileExist(fullImagePath)
					&& !showHeadPhoto) {
				if(!showHeadPhoto){
					// The file scheme prefix lets ImageLoader read the path from disk.
					fullImagePath = "file:///" + fullImagePath;
				}
				ImageLoader.getInstance().displayImage(fullImagePath, imageFullscreen, CGUtilImageLoaderOptions.getOptionFileFailed());
			}else if (showHeadPhoto) {
				if(!TextUtils.isEmpty(fullImagePath)){
					ImageLoader.getInstance().displayImage(fullImagePath, imageFullscreen, CGUtilImageLoaderOptions.getOptionAvatar());
				}else{
					imageFullscreen.setImageResource(R.drawable.picture_default);
					imageFullscreen.getTouchListener().setMode(3);
				}
			} else {
				imageFullscreen.setImageResource(R.drawable.img_default_image_message);
				imageFullscreen.getTouchListener().setMode(3);
			}
		} catch (EmptyFileException e) {
			e.printStackTrace();
		}
	}

	@Click(R.id.layout_fullscreen)
	void onImageClick(View view){
		if(imageFullscreen.getTouchListener().getMode() == 3){
			finish();
		}else if(!imageFullscreen.isImageSizeChanged()){
			finish();
		}
	}


}
