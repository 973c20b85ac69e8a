/*
 * Base fragment that gathers helpers for its host screen. Title and button changes are forwarded
 * to the host activity only when it is an ActivityBase, and shared preferences are reached through
 * AppDelegate. Toasts, a single progress dialog and CGCustomDialog dialogs are built with the host
 * activity as their context. The @UiThread methods are moved onto the main thread by the
 * AndroidAnnotations-generated subclass, so background work can call them. onResult turns a server
 * result code into a dialog, and exception handling is passed to the host ActivityBase.
 */
package com.meldero.law;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;

@EFragment()
public class FragmentBase extends Fragment {
	
	/**
	 * Holds at most one dialog at a time: null means none is showing, showProgress creates one
	 * only when this is null, and hideProgress cancels it and resets the field so the next call
	 * can show again.
	 */
	private CGCustomProgressDialog mCGCustomProgressDialog = null;

	/**
	 * Empty by default, for subclasses to override.
	 */
	public void refreshData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		

	}

	/**
	 * Empty by default, for subclasses to override.
	 */
	public void dispatchOnRightButtonClicked(Activity activity){
		
	}

	/**
	 * When the host is not an ActivityBase, or the fragment is detached and getActivity returns
	 * null, the instanceof test fails and the call does nothing; the other forwarding setters
	 * behave the same way.
	 */
	public void setTitle(String title) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setActivityTitle(title);
		}
	}

	public void setRightButtonText(String title) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setRightButtonText(title);
		}
	}
	public void setRightButtonText(int resId) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setRightButtonText(resId);
		}
	}

	public void setRightButtonBackground(int resId) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setRightButtonBackground(resId);
		}
	}

	public void setRightButtonBackground(Drawable background) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setRightButtonBackground(background);
		}
	}

	public void setRightButtonVisibility(boolean isVisibility) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setRightButtonVisibility(isVisibility);
		}
	}

	public void setLeftButtonVisibility(boolean isVisibility) {
		FragmentActivity activity = getActivity();
		if(activity instanceof ActivityBase){
			((ActivityBase)activity).setLeftButtonVisibility(isVisibility);
		}
	}

	public void setTitle(int title) {
		// Unlike the String version, this dereferences getActivity directly, so it needs the
		// fragment to be attached.
		setTitle(getActivity().getString(title));
	}

	protected AppDelegate getAppDelegate() {
		return AppDelegate.getInstance();
	}
	
	protected CGSharedPreferenceImpl getSharedPreference() {
		return getAppDelegate().getSharedPreference();
	}
	
	@UiThread
	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}
	
	public void showProgress(){
		// Falls back to the default waiting text from resources.
		showProgress(getString(R.string.notice_watting));
	}
	public void showProgress(int message){
		showProgress(getString(message));
	}
	@UiThread
	public void showProgress(String message){
		// While a dialog is already showing, a second call only logs, and the first dialog keeps
		// its original message.
		if(mCGCustomProgressDialog == null){
			mCGCustomProgressDialog = new CGCustomProgressDialog(getActivity());  
	        // The dialog cannot be cancelled by the user, so it stays until hideProgress runs.
	        mCGCustomProgressDialog.setCancelable(false);  
	        mCGCustomProgressDialog.setMessage(message);
	        mCGCustomProgressDialog.setTitle(getString(R.string.dialog_notice));
	        Window dialogWindow = mCGCustomProgressDialog.getWindow(); 
            WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();  
            dialogWindow.setAttributes(wmlp);  
	        mCGCustomProgressDialog.show();
		}else{
			Log.e("dai", "mProgressDialog is shown right now");
		}
	}
	@UiThread
	public void hideProgress(){
		if(mCGCustomProgressDialog != null){
			mCGCustomProgressDialog.cancel();
			mCGCustomProgressDialog = null;
		}
	}
	public void showCustomDialogTwoButton(int msgId,DialogInterface.OnClickListener positiveListener){
		showCustomDialogTwoButton(getString(msgId),positiveListener);
	}
	
	@UiThread
	public void showCustomDialogTwoButton(String msg, DialogInterface.OnClickListener positiveListener){
		new CGCustomDialog.Builder(getActivity() ).
		setMessage(msg).
		setPositiveButton(R.string.btn_sure, positiveListener).
		setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cancel button dismisses only when CGUtil.isFastDoubleClick returns false.
				if(CGUtil.isFastDoubleClick() == false){
					dialog.dismiss();
				}
			}
		}).create().show();
	}

	public void showCustomDialogTwoButton(int msgId,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener ){
		showCustomDialogTwoButton(getString(msgId), positiveListener, negativeListener);
	}
	@UiThread
	public void showCustomDialogTwoButton(String msg, DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener ){
		
		new CGCustomDialog.Builder(getActivity() ).
		setMessage(msg).
		setPositiveButton(R.string.btn_sure, positiveListener).
		setNegativeButton(R.string.btn_cancel, negativeListener)
		.create().show();
	}
	
	
	public void showCustomDialoOneButtonClose(int msgId) {
		showCustomDialoOneButtonClose(getString(msgId));
	}
	@UiThread
	public void showCustomDialoOneButtonClose(String msg){
		// The single button is given a null listener, so any click behaviour comes from
		// CGCustomDialog itself.
		new CGCustomDialog.Builder(getActivity() ).
		setMessage(msg).
		setPositiveButton(R.string.btn_sure,null).
		create().show();
	}
	public void showCustomDialoOneButtonAction(int msgId,int posId,DialogInterface.OnClickListener positiveListener) {
		showCustomDialoOneButtonAction(getString(msgId),getString(posId),positiveListener);
	}
	@UiThread
	public void showCustomDialoOneButtonAction(String msg,String positive,DialogInterface.OnClickListener positiveListener){
		new CGCustomDialog.Builder(getActivity() ).
		setMessage(msg).
		setPositiveButton(positive,positiveListener).
		create().show();
	}
	@UiThread
	protected void showErrorDialog(String msg) {
		// The progress dialog is hidden first because it cannot be cancelled, and it would
		// otherwise stay open alongside the error.
		hideProgress();
		showCustomDialoOneButtonClose(msg);
	}

	protected void showErrorDialog(int resId) {
		showErrorDialog(getString(resId));
	}

	@UiThread
	protected void showErrorDialog(String msg, DialogInterface.OnClickListener listener) {
		// Same order as above, but the single button runs the caller's listener.
		hideProgress();
		showCustomDialoOneButtonAction(msg, getString(R.string.btn_sure), listener);
	}
	protected void showErrorDialog(int msgId,DialogInterface.OnClickListener listener) {
		showErrorDialog(getString(msgId),listener);
	}
	/**
	 * Maps each result code to a dialog message; codes that share a case share a message, and
	 * 50000 and 50001 show the same resource.
	 */
	@UiThread
	protected void onResult(int result) {
		switch (result) {
		case -1 :
			showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
			break;
		// Codes 200 and 40001 show nothing.
		case 200 :
		case 40001 :
			break;
		case 40002:
			showCustomDialoOneButtonClose(getString(R.string.err_user_registered));
			break;
		case 40003 :
			showCustomDialoOneButtonClose(getString(R.string.err_response_style_wrong_input));
			break;
		case 40004 :
			showCustomDialoOneButtonClose(getString(R.string.err_user_register_in_other_app));
			break;
		case 40005:
			showCustomDialoOneButtonClose(getString(R.string.err_user_is_checked));
			break;
		case 40006:
			showCustomDialoOneButtonClose(getString(R.string.err_user_is_check_over));
			break;
		case 40011:
		case 40012:
			showCustomDialoOneButtonClose(R.string.str_adopt_answer_has_been_adopt_other);
			break;
		case 40101 :
			showCustomDialoOneButtonClose(getString(R.string.err_phonenumber_or_password_is_wrong));
			break;
		case 40102 :
			showCustomDialoOneButtonClose(getString(R.string.err_verification_code_wrong));
			break;
		// Hands the string "kill" to the host's execute, so this case requires the host to be an
		// ActivityBase.
		case 40103:
			((ActivityBase) getActivity()).execute("kill",null); 
			break;
		case 40302:
			showCustomDialoOneButtonClose(getString(R.string.err_user_is_leave_down));
			break;
		case 40303:
			showCustomDialoOneButtonClose(getString(R.string.str_lawyer_is_attestation_ing));
			break;
		case 40400:
			showCustomDialoOneButtonClose(getString(R.string.err_user_null));
			break;
		case 50000:
			showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
			break;
		case 50001:
			showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
			break;
		case 51000:
			showCustomDialoOneButtonClose(getString(R.string.str_action_failed));
			break;
		default:
			// Any unlisted code shows the unknown-error text, then the code label, then the
			// number; for example, 40999 ends with "40999".
			showCustomDialoOneButtonClose(getString(R.string.err_unknow_wrong)+ getString(R.string.err_code_is) + result);
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@UiThread
	public void onHandleException(Exception e) {
		((ActivityBase)getActivity()).onHandleException(e);
	}
	@UiThread
	public void onHandleException(Exception e, IHttpExceptionCallback callback) {
		((ActivityBase)getActivity()).onHandleException(e, callback);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
