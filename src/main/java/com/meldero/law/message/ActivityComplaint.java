/*
 * Complaint screen against the user whose name and uid arrive as extras: the user writes text and
 * may attach up to five photos taken with the camera or picked from the gallery. Selected files
 * are kept in a list, and each is shown as a thumbnail with a delete control. Submitting with text
 * first uploads any photos in the background, then sends the complaint with the returned paths
 * joined into one string, and finally shows a toast and closes. Leaving with text typed asks for
 * confirmation first.
 */
package com.meldero.law.message;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.R;
import com.meldero.law.exception.EmptyFileException;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.fileselector.FileSelector;
import com.meldero.law.fileselector.ImageFileSelector;
import com.meldero.law.fileselector.PictureSelector;
import com.meldero.law.fileselector.TakePhotoSelector;
import com.meldero.law.http.UploadResult;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_complaint)
public class ActivityComplaint extends ActivityBase implements  FileSelector.OnFileSelectListener{

	@Extra("extra_name")
	String objectName;

	@Extra("extra_uid")
	int objectUid;

	@ViewById(R.id.textview_complaint_object_name)
	TextView tvName;

	@ViewById(R.id.edittext_complaint)
	EditText edtWords;

	@ViewById(R.id.img_add_pic)
	ImageView imgAdd;

	@ViewById(R.id.layout_imgs)
	LinearLayout lyPics;

	private ImageFileSelector imageFileSelector;

	/**
	 * Photo files chosen so far, in selection order; selection adds to it, each thumbnail's delete
	 * control removes from it, and uploadPics sends it, so its size also drives whether the add
	 * button is visible.
	 */
	private List<File> timpFileList = new ArrayList<File>();

	@AfterViews
	void afterViews(){
		setActivityTitle(R.string.str_complaint);
		setRightButtonText(R.string.btn_submit);
		setRightButtonVisibility(true);

		tvName.setText(objectName);

		// The validator is looked up by a string-resource key and configures the input field,
		// presumably limits or filters, before any typing.
		IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(getString(R.string.str_key_complaint));
		validatorIntro.prepareEditText(edtWords);
	}

	@Override
	protected void rightBtnOnclick() {
		String strWords = edtWords.getText().toString();
		// An empty field blocks submission with a hint dialog, but text made only of spaces passes
		// this check.
		if(!TextUtils.isEmpty(strWords)){
			showProgress();

			//上传图片
			if(timpFileList.size() > 0){
				uploadPics(strWords);
			}else{
				submit(null,strWords);
			}
		}else{
			showCustomDialoOneButtonClose(R.string.str_v2_complaint_edit_hint);
		}
	}

	@Background
	void uploadPics(String strWords){
		IAccountManager managerAccount = AppDelegate.getInstance().getAccountManager();
		try {
			UploadResult result = managerAccount.uploadPics(timpFileList);
			onUploadPics(result,strWords);
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void onUploadPics(UploadResult result,String strWords){
		List<String> strResult = result.getPathList();
		submit(strResult,strWords);
	}

	@Background
	void submit(List<String> strResult,String strWords){
		IRelationshipManager managerRelat = AppDelegate.getInstance().getRelationshipManager();
		IAccountManager managerAccount = AppDelegate.getInstance().getAccountManager();
		try {
			if(strResult != null){
				// List.toString yields "[a, b]", and dropping the first and last characters leaves
				// "a, b"; for example the paths x.jpg and y.jpg become "x.jpg, y.jpg", and an
				// empty list becomes "".
				String urlListStr = strResult.toString();
				String urls = (String) urlListStr.subSequence(1, urlListStr.length()-1);
				managerRelat.submitComplaint(objectUid, strWords, urls, managerAccount.getSessionId());
			}else{
				// Without photos, an empty URL string is sent.
				managerRelat.submitComplaint(objectUid, strWords, "", managerAccount.getSessionId());
			}
			onSubmitResult();
		} catch (Exception e) {
			hideProgress();
			onHandleException(e);
		}
	}

	@UiThread
	void onSubmitResult(){
		hideProgress();
		showToast(R.string.str_complaint_success_toast);
		// finish runs only after a successful submit; on failure, the exception handler runs and
		// the screen stays open.
		finish();
	}

	@Click(R.id.img_add_pic)
	void addImgClick(){
		new CGCustomDialog.Builder(this)
		.setMessage(R.string.str_photo_choise)
		.setCancelable(true)
		.setPositiveButton(
				R.string.str_photo_graph,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						choisePhotoFromCamera();
					}
				})
				.setNegativeButton(
						R.string.str_photo_picture,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								choisePhotoFromPicture();
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// The codes for gallery (101) and camera (102) are handed to the current selector, which
		// turns the result into onSelecting and onSelectResult calls; if no selector exists yet,
		// the result is dropped.
		switch(requestCode){
		case 101:
		case 102:
		case 103:

			if(imageFileSelector != null)
				imageFileSelector.dispathOnActivityResult(requestCode, resultCode, data);

			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onSelecting(int what, int action) {
		// A progress indicator covers the selection, and onSelectResult hides it first thing.
		showProgress(R.string.notice_watting2);
	}

	@Override
	@SuppressLint("InflateParams")
	public void onSelectResult(final int what, final int action, String fullImagePath,
			String thumbImagePath) {

		hideProgress();

		try{

			// An EmptyFileException raised in this block is handled like a missing file, with the
			// same toast.
			if(CGFileUtil.isFileExist(fullImagePath)){
				final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_complaint_upload_pic, null);
				ImageView imgView = (ImageView) view.findViewById(R.id.img_chosed_pic);
				ImageView imgViewDel = (ImageView) view.findViewById(R.id.img_chosed_pic_del);
				ImageLoader.getInstance().displayImage("file:///" + fullImagePath , imgView);

				//查看原图
				final String imgPath = fullImagePath;
				final File file = new File(imgPath);
				imgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
						itt.putExtra("extra_show_head_photo", false);
						itt.putExtra("image_url", imgPath);
						startActivity(itt);
					}
				});

				// The File is added before the delete listener is attached; that listener removes
				// the same File object captured here.
				timpFileList.add(file);

				lyPics.addView(view);
				imgViewDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						timpFileList.remove(file);
						view.setVisibility(View.GONE);
						lyPics.removeView(view);
						// Removing one of five photos brings the add button back.
						if(timpFileList.size() < 5){
							imgAdd.setVisibility(View.VISIBLE);
						}
					}
				});

				// At five photos the add button is hidden, so no further selection can begin.
				if(timpFileList.size() >= 5){
					imgAdd.setVisibility(View.GONE);
				}

			}else{
				showToast(R.string.toast_file_not_found);
			}

		}catch(EmptyFileException e){
			showToast(R.string.toast_file_not_found);

		}
	}

	private void choisePhotoFromCamera(){
		imageFileSelector = new TakePhotoSelector(this, 102, true, false, false);
		imageFileSelector.setOnFileSelectListener(this);
		try {
			// The crop output goes to the HEADS directory under "<uid>_head.jpg"; without an SD
			// card, the crop path is set to null.
			imageFileSelector.setCropImagePath(CGFileUtil.getDirectory(CGFileUtil.HEADS) + getAppDelegate().getAccountManager().getUserInfo().getUid() + "_head.jpg");
		} catch (SDCardNotFoundException e) {
			imageFileSelector.setCropImagePath(null);
		}
		imageFileSelector.startAction();
	}

	private void choisePhotoFromPicture(){
		imageFileSelector = new PictureSelector(this, 101, true, false, false);
		imageFileSelector.setOnFileSelectListener(this);
		try {
			imageFileSelector.setCropImagePath(CGFileUtil.getDirectory(CGFileUtil.HEADS) + getAppDelegate().getAccountManager().getUserInfo().getUid() + "_head.jpg");
		} catch (SDCardNotFoundException e) {
			imageFileSelector.setCropImagePath(null);
		}
		imageFileSelector.startAction();
	}

	@Override
	public void onBackPressed() {
		// The back key follows the same confirm-before-leaving path as the title bar's left
		// button.
		onLeftButtonClick();
	}

	@Override
	protected void onLeftButtonClick() {
		String strWords = edtWords.getText().toString();
		if(!TextUtils.isEmpty(strWords)){
			// With text typed, only the dialog's positive button closes the screen; otherwise the
			// screen closes at once.
			showCustomDialogTwoButton(R.string.str_v2_complaint_edit_not_null, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int what) {
					finish();
				}
			});
		}else{
			finish();
		}
	}
}
