/*
 * Collects a rating and a comment for one order and sends them to the order manager. init sets up
 * the title bar and the radio listener; the checked button sets both commentGrade and the fallback
 * text that replaces any comment the validator rejects. Submitting asks for confirmation first,
 * then submitComment runs off the UI thread with the current session id. Success broadcasts two
 * refresh actions and closes the screen, while failures are sorted by CommonException code. Back
 * navigation asks before discarding text that would pass validation.
 */
package com.meldero.law.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class ActivityComment extends ActivityBase {
	
	@ViewById(R.id.radio_group)
	RadioGroup radio_group;
	
	@ViewById(R.id.rbtn_0)
	RadioButton rbtn_0;
	
	@ViewById(R.id.edittext_comment)
	EditText edtComment;
	
	String remarkText;
	/**
	 * Grade sent with the comment: 1, 0 or -1 for rbtn_0, rbtn_1 or rbtn_2; any other checked id
	 * leaves it unchanged.
	 */
	int commentGrade;
	/**
	 * Fallback comment for the current grade, submitted in place of rejected input; empty until a
	 * radio button is checked.
	 */
	private String mCommentDefalut = "";
	
	/**
	 * Order being commented on, filled from the intent extra; stays -1 when the extra is absent or
	 * is not an Integer.
	 */
	@Extra("extra_order_id")
	int orderId = -1;
	
	DialogInterface.OnClickListener onClickListenerConfirm = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			finish();
			if (!CGUtil.isFastDoubleClick()) {
				dialog.dismiss();
			}
		}
	};
	@AfterViews
	void init() {
		setRightButtonText(R.string.btn_submit);
		setRightButtonVisibility(true);
		setActivityTitle(R.string.str_title_comment);
		final IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(getString(R.string.str_key_intro));
		validatorIntro.prepareEditText(edtComment);
		
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkId) {
				switch (checkId) {
				case R.id.rbtn_0:
					commentGrade = 1;
					mCommentDefalut = getString(R.string.str_order_evaluation_default_good_words);
					break;
				case R.id.rbtn_1:
					commentGrade = 0;
					mCommentDefalut = getString(R.string.str_order_evaluation_default_mid_words);
					break;
				case R.id.rbtn_2:
					commentGrade = -1;
					mCommentDefalut = getString(R.string.str_order_evaluation_default_bad_words);
					break;

				default:
					break;
				}
			}
		});
		// Checked after the listener is attached so the listener fires once, starting the screen
		// at grade 1 with the good-rating fallback text.
		rbtn_0.setChecked(true);
	}
	
	@Override
	protected void rightBtnOnclick() {
		if (!CGUtil.isFastDoubleClick()) {
			final IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(getString(R.string.str_key_intro));
			// The normalized text is both validated and sent; for example, a rejected entry while
			// rbtn_2 is checked submits the bad-rating default words instead.
			String comment =  stringFormatChineseEnglishNumber(edtComment.getText().toString());
			if (!validatorIntro.validateInput(comment)) {
				comment = mCommentDefalut;
			}
			final String submitComment = comment;
			 showCustomDialogTwoButton(R.string.str_add_comment_notice_submit_sure, 
					 new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							if (!CGUtil.isFastDoubleClick()) {
								// Progress is shown before the background submit; the failure path
								// hides it first thing, and success hides it in
								// onSubmitCommentResult.
								showProgress();
								submitComment(submitComment);
								dialog.dismiss();
							}
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							if (!CGUtil.isFastDoubleClick()) {
								dialog.dismiss();
							}
							
						}
					});
			
		}
	}
	
	@Background
	void submitComment(String comment) {
		IOrderManager ordereManager = AppDelegate.getInstance().getOrderManager();
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		try {
			ordereManager.addComment(orderId, commentGrade, comment, accountManager.getSessionId());
			onSubmitCommentResult();
			
		} catch (Exception e) {
			hideProgress();
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code =mCommonException.getCode();
				// Only two codes get special handling: 40001 shows a one-button failure dialog and
				// keeps the screen open, and 40310 shows a toast and closes it. Every other code,
				// and any other exception type, reaches onHandleException.
				switch (code) {
				case 40001:
					showCustomDialoOneButtonClose(R.string.str_add_comment_failure);
					return;
					
				case 40310:
					showToast(R.string.str_order_comment_has_submit);
					finish();
					return;

				default:
					break;
				}
			}
			onHandleException(e);
		}
	}
	
	@UiThread
	protected void onSubmitCommentResult() {
		hideProgress();
		showToast(R.string.str_add_comment_success);
		// Both broadcasts are sent before finish, so receivers registered for these actions are
		// told to refresh.
		sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH"));
		sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_ORDER_DETAIL_REFRESH"));
		finish();
	}
	
	@Override
	protected void onLeftButtonClick() {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		final IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(getString(R.string.str_key_intro));
		String commentStr = stringFormatChineseEnglishNumber(edtComment.getText().toString());
		// Only text that would pass validation counts as unsaved work and brings up a confirm
		// dialog whose positive button closes the screen; otherwise the screen closes at once.
		if(validatorIntro.validateInput(commentStr)) {
			showCustomDialogTwoButton(R.string.str_order_comment_not_submit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					if (!CGUtil.isFastDoubleClick()) {
						finish();
						dialog.dismiss();
					}
				}
			});
		} else {
			finish();
		}
	}

}
