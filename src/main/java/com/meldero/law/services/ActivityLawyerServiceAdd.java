/*
 * Screen for adding a new lawyer service or editing an existing one, chosen by the isShowViewAdd
 * extra. In edit mode afterViews starts loadData on a background thread, which fetches the service
 * detail and passes it to onLoadData on the UI thread. onLoadData fills the form and also
 * overwrites serviceName, servicePrice and serviceIntro, which later serve as the baseline for
 * detecting changes. Saving runs checkInputText on the UI thread, then doServiceSave in the
 * background, which calls addService or modifyService and ends in onServiceSaveResult. The back
 * key and the title's left button share onLeftButtonClick, which asks for confirmation before
 * input is discarded.
 */
package com.meldero.law.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.settingview.lib.MenuView;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**添加或修改服务 */
@EActivity(R.layout.activity_lawyer_service_add)
public class ActivityLawyerServiceAdd extends ActivityBase {
	@ViewById(R.id.menuview_lawyer_service_add_service_name)
	MenuView mvServiceName;					//提示输入服务名称，点击弹出选择服务名称界面
	@ViewById(R.id.edittext_lawyer_service_add_price)
	EditText edtPrice;						//提示输入服务价格
	@ViewById(R.id.edittext_lawyer_service_add_service_note)
	EditText edtNote;						//提示输入服务描述
	@ViewById(R.id.btn_save)
	Button btnSave;							//点击按钮保存服务信息
	@Extra("extra_lawyer_service_add_or_edit")
	boolean isShowViewAdd = true; 			//是否是显示服务添加,由调用者传过来的参数,默认是true
	@Extra("extra_lawyer_service_img_url")
	String mImgUrl = "";					//由选择服务名称传过来的服务图标
	
	@Extra("extra_lawyer_service_add_choise_name")
	String serviceName = "";				//服务名称(如果是修改服务需要在开始时初始化名称值，用于判断是否有修改)
	@Extra("extra_lawyer_service_edit_note")
	String serviceIntro = "";				//服务描述(如果是修改服务需要在开始时初始化描述值，用于判断是否有修改)
	/**
	 * Stays -1 until edit mode loads the real price; compared with the parsed input to decide
	 * whether anything changed.
	 */
	@Extra("extra_lawyer_service_edit_price")
	double servicePrice = -1;				//服务价格(如果是修改服务需要在开始时初始化价格值，用于判断是否有修改)	
	@Extra("extra_lawyer_service_id")
	int serviceId = -1;						//服务编号
	@AfterViews
	void afterViews(){
		//初始化Title
		if(isShowViewAdd)//title显示添加我的服务
			setActivityTitle(R.string.setting_lawyer_add_my_service);
		else{//title显示编辑某个服务
			String title = getString(R.string.str_edit) + getString(R.string.str_service);
			setActivityTitle(title);

			// The progress shown here is hidden by onLoadData once the fetch returns; if the fetch
			// throws, loadData passes the exception to onHandleException instead.
			showProgress();
			loadData();
		}
		//为服务描述输入框设置输入校验
		IInputValidator validator = AppDelegate.getInstance().getValidator(getString(R.string.str_service_intro));
		validator.prepareEditText(edtNote);
	}
	
	@Background
	void loadData() {
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
		try {
			// Runs off the UI thread; the account manager's session id is sent along with
			// serviceId.
			LawyerServices mLawyerServices = manager.viewServiceDetail(serviceId, AppDelegate.getInstance().getAccountManager().getSessionId());
			onLoadData(mLawyerServices);
		} catch (Exception e) {
			onHandleException(e);
		}
	}
	
	@UiThread
	void onLoadData(LawyerServices mLawyerServices) {
		hideProgress();
		if(mLawyerServices != null){
			// Overwriting the baseline here means later change checks compare against the server's
			// values, not the launch extras.
			serviceName = mLawyerServices.getName();
			servicePrice = mLawyerServices.getPrice();
			serviceIntro = mLawyerServices.getIntro();
			//把数据显示在界面上
			mvServiceName.setText(serviceName);
			// The price is shown truncated to an int, e.g. 99.5 displays as "99"; a later change
			// check parses "99" as 99.0, which differs from the 99.5 baseline.
			edtPrice.setText(String.valueOf((int)servicePrice));
			edtNote.setText(serviceIntro);
			mImgUrl = mLawyerServices.getImg();
		}
	}

	/** 响应点击事件,跳转到选择服务名称界面 */
	@Click(R.id.menuview_lawyer_service_add_service_name)
	void choseServiceName(){
		if (CGUtil.isFastDoubleClick()) {
			return;
		}
		//跳转到“选择服务名称”界面
		Bundle bundle = new Bundle();
		// The current name is sent so the picker can start from it; the picker answers through
		// onActivityResult.
		String name = mvServiceName.getText().toString();
		bundle.putString("extra_lawyer_service_add_choise_name", name);//服务名称(如果是修改服务需要把原始的值传过去)
		AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_CHOICE_NAME", bundle);
	}
	
	/** 跳转到选择服务名称界面返回到本界面，获取服务名称并显示 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK result replaces both the name and the
		// image URL; other result codes leave them as they are.
		if(resultCode == RESULT_OK){
			String name = data.getStringExtra("extra_lawyer_service_add_choise_name");
			mvServiceName.setText(name);
			mImgUrl = data.getStringExtra("extra_lawyer_service_img_url");
		}
	}
	
	/** 保存或添加服务 */
	@Click(R.id.btn_save)
	void preparedSaveService(){
		boolean isFastDoubleClick = CGUtil.isFastDoubleClick();
		if (isFastDoubleClick) {
			return;
		}
		//检测输入属性是否合法
		try {
			// Throws an Exception whose message is meant for the user; the catch below shows it in
			// a one-button dialog and nothing is sent.
			checkInputText();
			
			//把服务信息添加到服务器
			showProgress();
			doServiceSave();
		} catch (Exception e) {
			showCustomDialoOneButtonClose(e.getMessage());
		}
		
		
	}

	@Background
	void doServiceSave() {
		String name = replaceAllInputSpace(mvServiceName.getText().toString());
		String price = replaceAllInputSpace(edtPrice.getText().toString());
		// checkInputText has already required the price to parse as an int, so this parse
		// succeeds.
		double priceDouble = Double.valueOf(price);
		String note = replaceAllInputSpace(edtNote.getText().toString());
		
		//把服务添加到服务器
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();//add or edit service
		try {
			CGUtil.checkNetworkAvailable(this);
			if(isShowViewAdd){//表示添加服务
				manager.addService(name, price, note, AppDelegate.getInstance().getAccountManager().getSessionId());
			}else{//表示修改服务
				// Edit with no change: e.g. a baseline of 200.0 and input "200" compare equal, so
				// the screen just closes without a server call.
				if(serviceName.equals(name) && servicePrice == priceDouble && serviceIntro.equals(note)){ 
					finishShowEditView();
					return;
				}
				manager.modifyService(serviceId, name, price, note, AppDelegate.getInstance().getAccountManager().getSessionId());
			}
			onServiceSaveResult();
		} catch (Exception e) {
			hideProgress();
			if(e instanceof CommonException){
				CommonException mCommonException = (CommonException) e;
				// Server error code 40001 gets a message specific to add or edit; every other
				// failure goes to the shared onHandleException.
				if (mCommonException.getCode() == 40001) {
					if(isShowViewAdd){
						showErrorDialog(getString(R.string.err_db_failed_service_add));
						return;
					}else{
						showErrorDialog(getString(R.string.err_db_failed_service_edit));
						return;
					}
				}
			}
			onHandleException(e);
		}
		
	}
	
	@UiThread
	void finishShowEditView() {
		hideProgress();
		finish();
	}
	
	/** 发送广播来更新服务列表 */
	@UiThread
	void onServiceSaveResult() {
		//如果添加或修改成功,把返回值传递给调用者,如果调用者是添加服务列表,则自动刷新服务列表
		hideProgress();
		// Sent after every successful save; add mode also sends the list-refresh broadcast and
		// closes.
		sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_FRAGMENT_SHELL_LAWYER_SERVICE_CHANGED"));
		if(isShowViewAdd){//表示添加服务,需要刷新服务列表页面
			sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH"));
			finish();
		}else{//表示编辑服务,跳转到界面返回界面
			// Edit mode reads the form values again and returns them by updating the launch extras
			// bundle, so the caller receives the keys it sent, now holding the edited name, price,
			// note and image.
			String name = replaceAllInputSpace(mvServiceName.getText().toString());
			String price = replaceAllInputSpace(edtPrice.getText().toString());
			double priceDouble = Double.valueOf(price);
			String note = replaceAllInputSpace(edtNote.getText().toString());
			Bundle bundle = getIntent().getExtras();
			bundle.putDouble("extra_lawyer_service_edit_price", priceDouble);
			bundle.putString("extra_lawyer_service_edit_note", note);
			bundle.putString("extra_lawyer_service_add_choise_name", name);
			bundle.putString("extra_lawyer_service_img_url", mImgUrl);
			// AppDelegate delivers the bundle to the calling screen; in edit mode this method does
			// not call finish itself.
			AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
		}
	}

	/** 检测输入属性是否合法 */
	private void checkInputText() throws Exception{
		String name = replaceAllInputSpace(mvServiceName.getText().toString());
		String price = replaceAllInputSpace(edtPrice.getText().toString());
		String note = replaceAllInputSpace(edtNote.getText().toString());
		String checkStr = "";
		//判断服务名称
		if(TextUtils.isEmpty(name))
			throw new Exception(getString(R.string.str_service_name_hint));
		// Rejects the name if it contains any character of this resource string. The error names
		// the first offending character in the resource's order: with a resource of "ab" and a
		// name of "xba", 'a' is reported.
		checkStr = getString(R.string.str_check_input_chines_service_name);
		char mi ; 
		char nm ;
		for (int i = 0; i < checkStr.length(); i++) {
			mi = checkStr.charAt(i);
			for (int j = 0; j < name.length(); j++) {
				nm = name.charAt(j);
				if(mi == nm)
					throw new Exception(getString(R.string.str_service_add_custom_name_can_not_input, String.valueOf(nm)));
			}
		}
		
		//判断服务价格
		if(TextUtils.isEmpty(price)){//判断价格为空
			throw new Exception(getString(R.string.str_service_price_notice));
		}
		//判断服务描述
		if(TextUtils.isEmpty(note)){
			throw new Exception(getString(R.string.str_service_intro_hint));
		}
		
		
		// The price must be an int: "12.5", or a value beyond int range, makes Integer.valueOf
		// throw NumberFormatException, and the caller shows that exception's message instead of a
		// resource string.
		int priceInt = Integer.valueOf(price);
		if (priceInt == 0) {
			throw new Exception(getString(R.string.str_service_price_notice_zero));
		}
	}
	
	@Override
	protected void onLeftButtonClick() {
		//获取输入文本并去除空格
		String name = replaceAllInputSpace(mvServiceName.getText().toString());
		String price = replaceAllInputSpace(edtPrice.getText().toString());
		String note = replaceAllInputSpace(edtNote.getText().toString());
		
		// Add mode closes directly only when all three fields are empty after
		// replaceAllInputSpace; any input brings up the unsaved-changes dialog.
		if(isShowViewAdd){
			if(TextUtils.isEmpty(name) && TextUtils.isEmpty(price) && TextUtils.isEmpty(note)){
				finish();
			}else{
				showCustomDialog();
			}
		}else{
			// An empty price goes straight to the dialog, because Double.valueOf would throw on an
			// empty string.
			if(TextUtils.isEmpty(price)){
				showCustomDialog();
			} else {
				double priceDouble = Double.valueOf(price);
				// Same change test as doServiceSave, made against the baseline from the extras or
				// from onLoadData.
				if (serviceName.equals(name) && servicePrice == priceDouble && serviceIntro.equals(note)) {
					finish();
				} else {
					showCustomDialog();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back follows the same leave-or-confirm logic as the title's left button.
		onLeftButtonClick();
	}

	private void showCustomDialog() {
		showCustomDialogTwoButton(R.string.str_service_has_not_save,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button closes the screen and discards the input; a fast
						// repeated tap is ignored.
						boolean isFastDoubleClick = CGUtil.isFastDoubleClick();
						if (isFastDoubleClick) {
							return;
						}
						finish();
						dialog.dismiss();
					}
				});
	}
}
