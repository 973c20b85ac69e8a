/*
 * Lets the user type a log entry for one case and save it, then closes with RESULT_OK. init runs
 * once the views exist and hands the text field to the case-log validator. The Save button rejects
 * empty text, shows progress and passes the text, case id and session id to addCaseLog. addCaseLog
 * runs off the UI thread and reports any failure through onHandleException.
 */
package com.meldero.law.cases;

import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;

import org.apache.http.util.TextUtils;

@EActivity(R.layout.activity_case_add_log)
public class ActivityCaseAddLog extends ActivityBase{

	protected static final String TAG = "ActivityCaseAddLog";
	
	@ViewById(R.id.edittext_log_content)
	EditText etLogContent;
	
	@ViewById(R.id.btn_add_case_log_voice_to_string)
	Button btnVoiceToString;
	
	/**
	 * Read from the "extra_case_id" extra; it keeps its default of 0 when the extra is absent or
	 * is not an Integer.
	 */
	@Extra("extra_case_id")
	int caseId;
	
	@AfterViews
	void init() {
		setActivityTitle(R.string.str_case_details_logs);
		setRightButtonText(R.string.str_save);
		
		// The validator is looked up by the text of a string resource, not by a constant, so the
		// resource value is the lookup key.
		IInputValidator validatorCaseAddLog = AppDelegate.getInstance().getValidator(getString(R.string.str_key_case_add_log));
		validatorCaseAddLog.prepareEditText(etLogContent);
	}
	
	@Override
	protected boolean showRightButton() {
		return true;
	}
	
	@Override
	protected void rightBtnOnclick() {
		String logContent = etLogContent.getText().toString();
		// isEmpty is true only for null or zero-length text; whitespace-only text passes and is
		// sent.
		if(TextUtils.isEmpty(logContent)) {
			showCustomDialoOneButtonClose(R.string.str_case_log_is_empty);
		} else {
			// hideProgress is called in addCaseLog only after a successful save.
			showProgress();
			String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
			addCaseLog(caseId, logContent, sessionId);
		}
	}
	
	@Background
	void addCaseLog(int id, String content, String sessionId) {
		ICasesManager caseManager = AppDelegate.getInstance().getCasesManager();
		try {
			caseManager.addCaseLog(id, content, sessionId);
			hideProgress();
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			onHandleException(e);
		}
	}
}
