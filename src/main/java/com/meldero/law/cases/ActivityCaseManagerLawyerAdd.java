/*
 * Lets the user create a new case or edit an existing one: customer name, phone number, case
 * summary, and a variable list of titled content rows inflated into mLayout. When started with a
 * case id, the details are fetched in the background, and the fields and rows are filled from the
 * case's JSON content. Rows are added, renamed and deleted through menu and input dialogs. Each
 * live row is tracked by its generated view id in listCountLayoutView, and at most
 * MAX_COUNT_NUMBER rows are kept. The right button runs checkInput, turns the rows into JSON, and
 * hands the entity to saveCase. saveCase then updates or adds the case off the UI thread, and
 * onSaveCaseResult opens the details screen.
 */
package com.meldero.law.cases;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialogList;
import com.meldero.law.CGCustomeInputDialogNew;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.ResultWithId;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_case_manager_lawyer_add)
public class ActivityCaseManagerLawyerAdd extends ActivityBase {

	@ViewById(R.id.edt_case_manager_lawyer_add_name)
	EditText                                 edtName;
	@ViewById(R.id.edt_case_manager_lawyer_add_phone)
	EditText                                 edtPhone;
	@ViewById(R.id.edt_case_manager_lawyer_add_cause_of_case)
	EditText                                 edtCause;
	@ViewById(R.id.btn_case_manager_lawyer_add)
	Button                                   btnAdd;

	/**
	 * -1 means a new case is being added; saveCase overwrites it with the id the server returns,
	 * so onSaveCaseResult always gets a real id.
	 */
	@Extra("extra_case_id")
	int                                      caseId        = -1;

	@ViewById(R.id.layout_case_list)
	LinearLayout                             mLayout;
	@ViewById(R.id.textView_case_manager_lawyer_add_name)
	TextView                                 tvName;

	/**
	 * Next id to give an inflated row; the same number is stored as the tag of the row's icon and
	 * delete button, so handlers can find the row with mLayout.findViewById(tag). It advances only
	 * when a row is actually added, e.g. first row 30000, second 30001.
	 */
	private int                              countLayoutView = 30000;
	
	List<Map<String, Object>>                mlist = new ArrayList<Map<String, Object>>();
	/**
	 * Both managers are read once when the activity object is built; loadData asks the account
	 * manager for the session id again rather than using mSessionId.
	 */
	private ICasesManager                    mCasesManager = AppDelegate.getInstance().getCasesManager();
	private String                           mSessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
	/**
	 * Parallel lists filled by getContentList, where entry i of each describes one row; they stay
	 * null when the loaded content is empty.
	 */
	private List<String>                     listTitle;
	private List<String>                     listValue;
	private static final int                 MAX_COUNT_NUMBER    = 17;
	/**
	 * Ids of the rows currently shown, in display order; checkInput and rightBtnOnclick walk this
	 * list, so a row missing from it is neither validated nor saved.
	 */
	private List<Integer>                    listCountLayoutView = new ArrayList<Integer>();

	@Override
	protected boolean showRightButton() {
		return true;
	}

	@AfterViews
	void afterView() {
		IInputValidator validatorName = AppDelegate.getInstance().getValidator(getString(R.string.str_key_name));
		validatorName.prepareEditText(edtName);
		edtName.setHint(getString(R.string.setting_my_myself_detail_modify_input_notice, getString(R.string.str_case_manager_party_name)));
		
		edtPhone.setHint(getString(R.string.setting_my_myself_detail_modify_input_notice, getString(R.string.str_case_manager_party_phone)));
		
		// 案由摘要不允许输入非法字符
		IInputValidator validatorContent = AppDelegate.getInstance().getValidator(getString(R.string.str_key_case_content));
		validatorContent.prepareEditText(edtCause);
		
		edtCause.setHint(getString(R.string.setting_my_myself_detail_modify_input_notice, getString(R.string.str_list_case_add_cause_of_action)));
		
		setRightButtonText(R.string.btn_save);

		// A case id in the extra switches the screen to edit mode and starts the load, whose
		// progress indicator onLoadData hides.
		if (caseId != -1) {
			setActivityTitle(R.string.str_title_case_manager_lawyer_modify);
			showProgress();

			loadData();
		} else {
			setActivityTitle(R.string.str_title_case_manager_lawyer_add);
		}
	}

	@Background   
	void loadData() {
		try {
			CaseDetailsItemEntity itemEntity;
			itemEntity = mCasesManager.viewCaseDetails(caseId,
					AppDelegate.getInstance().getAccountManager().getSessionId());
			onLoadData(itemEntity);
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void onLoadData(CaseDetailsItemEntity itemEntity) {
		hideProgress();
		if(itemEntity != null){
			String name = itemEntity.getCaseCustomer();
			String phone = itemEntity.getCaseCustomerNumber();
			edtName.setText(name);
			edtName.setSelection(name.length());	
			edtPhone.setText(phone);
			edtCause.setText(itemEntity.getCaseSummmary());
			
			// Rows are rebuilt from the parsed content in stored order; each still passes through
			// the row cap in onLoadDataAddView.
			getContentList(itemEntity.getContent());
			if(listValue != null && listValue.size() != 0){
				for (int i = 0; i < listValue.size(); i++) {
					String title = listTitle.get(i);
					String value = listValue.get(i);
					onLoadDataAddView(title,value,null);
				}
			}
		}
	}
	/**
	 * Inflates one content row, attaches the content validator, touch listener and delete handler,
	 * then adds it only while fewer than MAX_COUNT_NUMBER rows exist. When the cap is reached, the
	 * built view is dropped and a toast is shown instead. dialogParent is dismissed in both cases
	 * when it is given, and it is null during the initial load.
	 */
	private void onLoadDataAddView(String title,String value, CGCustomDialogList dialogParent){
		
		IInputValidator  validatorContent = AppDelegate.getInstance().getValidator(getString(R.string.str_key_case_content));
		// 通过layoutinflater 获得 item_view
		LayoutInflater inflater = LayoutInflater.from(this);
		// 设置显示view
		final View view = inflater.inflate(R.layout.layout_case_add_item, null);
		view.setId(countLayoutView);
		RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.layout_case_manager_lawyer_add_item_right_icon);
		TextView tv = (TextView) view.findViewById(R.id.textView_case_manager_lawyer_add_item);
		EditText edt=(EditText) view.findViewById(R.id.edt_case_manager_lawyer_add_item);
		TextView imgBtn = (TextView) view.findViewById(R.id.img_case_manager_lawyer_add_item_del);
		
		//  输入较验
		validatorContent.prepareEditText(edt);
		rLayout.setTag(countLayoutView);
		rLayout.setOnTouchListener(touchListener);
		imgBtn.setTag(countLayoutView);
		tv.setText(title);
		
		edt.setHint(getString(R.string.setting_my_myself_detail_modify_input_notice, getString(R.string.str_content)));
		
		edt.setText(value);
		// 删除案件标签
		imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CGUtil.isFastDoubleClick()){
					showCustomDialogTwoButton(R.string.str_notice_case_to_delete_label, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(!CGUtil.isFastDoubleClick()){
								mLayout.removeView(view);
								// Walks backwards so removing an entry does not shift the indices
								// still to be visited; this keeps listCountLayoutView in step with
								// the views left in mLayout.
								for (int i = listCountLayoutView.size() - 1; i >= 0; i--) {
									if (listCountLayoutView.get(i) == view.getId()) {//根据对应位置删除
										listCountLayoutView.remove(i);
									}
								}
								dialog.dismiss();
							}
						}

					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(!CGUtil.isFastDoubleClick()){
								dialog.dismiss();
							}
						}
					});
				}
			}
		});

		// With 16 rows the 17th is accepted; once 17 ids are listed, a further add only shows the
		// toast.
		if (listCountLayoutView.size() < MAX_COUNT_NUMBER) {
			listCountLayoutView.add(countLayoutView); 
			// 添加view
			mLayout.addView(view);
			countLayoutView++;
		} else {
			// 提示
			showToast(R.string.str_case_content_max_count);
		}
		//隐藏选择框
		if(dialogParent != null){
			dialogParent.dismiss();
		}
	}
	
	@Click(R.id.btn_case_manager_lawyer_add)
	void btnAddClick(){
		if (!CGUtil.isFastDoubleClick()) {
			if (listCountLayoutView.size() < MAX_COUNT_NUMBER) {
				String [] array = getResources().getStringArray(R.array.array_case_add_list);
				new CGCustomDialogList.Builder(this).
	        		setMenus(array).
	        		setCancelable(true).
	        		setOnDialogItemClickListener(listener).
	        		create().show();
			} else {
				// 提示
				showToast(R.string.str_case_content_max_count);
				}
		}
		
	}

	// 选择案件条目，添加到Layout
	CGCustomDialogList.Builder.OnDialogItemClickListener listener = new CGCustomDialogList.Builder.OnDialogItemClickListener() {

		@Override
		public void onDialogItemClick(CGCustomDialogList dialog, int position,String title) {
			if (!CGUtil.isFastDoubleClick()) {
				// Position 0 adds a row titled with the menu text that was clicked; position 1
				// asks for a custom title, where tag -1 means a new row rather than a rename.
				if (position == 0) {
					//标签名字
					String titleStr = title;
					onLoadDataAddView(titleStr,"",dialog);
				} else if (position == 1) {
					showInputDialogLabelTitleNew("", -1,dialog);
				}
			}
		}
	};
	
	/**
	 * Opens the title dialog for an existing row, then makes that row's icon clickable again,
	 * since touchListener turns clickability off on every touch.
	 */
	private void showInputDialogLabelTitle(final String titleStr, final int tag, final CGCustomDialogList dialog) {
		showInputDialogLabelTitleNew(titleStr, tag, dialog);
		RelativeLayout rLayout = (RelativeLayout) mLayout.findViewById(tag).
				findViewById(R.id.layout_case_manager_lawyer_add_item_right_icon);
		rLayout.setClickable(true);

	}
	// 标签输入dialog
	private void showInputDialogLabelTitleNew(final String titleStr, final int tag, final CGCustomDialogList dialog){
			final CGCustomeInputDialogNew mInputDialogNew = new CGCustomeInputDialogNew(this);
			
			mInputDialogNew.setNoteText("");
			mInputDialogNew.setNegativeBtnText(R.string.btn_cancel);

			mInputDialogNew.setLabelText(R.string.str_case_custom_label);
			mInputDialogNew.setLabelNameText(R.string.notice_input_dialog_note_case_label_title);
			mInputDialogNew.setEditText(titleStr);
			mInputDialogNew.setEditHintText(getString(R.string.setting_my_myself_detail_modify_input_notice, getString(R.string.str_case_custom_label)));
			mInputDialogNew.setCancelable(false);

			mInputDialogNew.setOnPositiveButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CGUtil.isFastDoubleClick()) {

					String titleTemp= mInputDialogNew.getEditTextInput().getText().toString();
					// Removes all whitespace from the title, e.g. " Court  date\n" becomes
					// "Courtdate"; a title made only of spaces becomes empty.
					String title = titleTemp.replaceAll("\\s*|\t|\r|\n", "");
					// An empty title keeps the dialog open and shows the note in red instead of
					// closing.
					if (TextUtils.isEmpty(title)) {
						mInputDialogNew.tvNote.setVisibility(View.VISIBLE);
						mInputDialogNew.setNoteText(R.string.str_input_dialog_note_case_label_title_is_empty);
						mInputDialogNew.setNoteTextColorId(R.color.text_color_red);

					} else {
						if (tag != -1) {
							TextView tv = (TextView) mLayout.findViewById(tag).findViewById(R.id.textView_case_manager_lawyer_add_item);
							tv.setText(title);
							// In the rename path the menu is dismissed here; in the add path
							// onLoadDataAddView dismisses it.
							dialog.dismiss();

						} else {
							onLoadDataAddView(title,"",dialog);
						}
						mInputDialogNew.dismiss();
					}
					}
				}
			});

			mInputDialogNew.setOnNegativeButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CGUtil.isFastDoubleClick()) {
						// Cancelling closes both the input dialog and the menu that opened it.
						dialog.dismiss();
						mInputDialogNew.dismiss();
					}
				}
			});
			mInputDialogNew.setCGCustomeInputDialog();
			mInputDialogNew.show();
		
	}
	@Override
	protected void rightBtnOnclick() {
		if (!CGUtil.isFastDoubleClick()) {
			try {
				checkInput();
				CaseEntity caseEntity = new CaseEntity();
				List<String> listTitle=new ArrayList<String>();
				List<String> listValue=new ArrayList<String>();
				for (int i = 0; i < listCountLayoutView.size(); i++) {
					LinearLayout viewByTag = (LinearLayout) mLayout.findViewById(listCountLayoutView.get(i));
					TextView tv =(TextView) viewByTag.findViewById(R.id.textView_case_manager_lawyer_add_item);
					EditText edit=(EditText) viewByTag.findViewById(R.id.edt_case_manager_lawyer_add_item);
					String title;
					if (TextUtils.isEmpty(tv.getText().toString())) {
						title = "";
					}else{
						title = tv.getText().toString();
					}
					String value;
					if (TextUtils.isEmpty(edit.getText().toString())) {
						value = "";
					}else{
						value = edit.getText().toString();
					}
					listTitle.add(title);
					listValue.add(value);
				}
				caseEntity.setContent(CGUtil.convertToJSONObject(listTitle, listValue));
				caseEntity.setCaseCustomer(edtName.getText().toString());
				caseEntity.setCaseCustomerNumber(edtPhone.getText().toString());
				caseEntity.setCaseSummary(edtCause.getText().toString());
				
				showProgress();
				saveCase(caseEntity);
			} catch (Exception e) {
				String str=e.getMessage();
				showCustomDialoOneButtonClose(str);
			}
		}

	}

	@Background
	void saveCase(CaseEntity caseEntity) {
		try {
			
			if (caseId != -1) {
				mCasesManager.updateCase(caseId, caseEntity, mSessionId);
			} else {
				ResultWithId result = mCasesManager.addCase(caseEntity, mSessionId);
				caseId = result.getId();
			}
			
			onSaveCaseResult(caseId);
		} catch (Exception e) {
			hideProgress();
			
			if(e instanceof CommonException){
				CommonException mCommonException = (CommonException)e;
				// An exception with code 40400 gets its own error dialog and returns early,
				// skipping the generic onHandleException path.
				if(mCommonException.getCode() == 40400){
					showErrorDialog(getString(R.string.str_title_case_manager_lawyer_modify_has_been_filed_can_not_modify));
					return;
				}
			}
			
			this.onHandleException(e);
		}
	}

	@UiThread
	void onSaveCaseResult(int id) {
		hideProgress();
		
		// 发送案件更新广播
		sendBroadcast(new Intent("com.meldero.law.action_case_relation_updated"));

		// 跳转详情界面
		Bundle bundle = new Bundle();
		bundle.putInt("extra_case_id", id);
		AppDelegate.getInstance().goToActivityWithBundleCleanActivityTaskTop(this, "com.meldero.law.action.ACTIVITY_CASE_DETAILS_LAWYER", bundle);
		
		this.finish();
	}

	/**
	 * v is a row's icon layout, and its tag is the row's view id. Every touch disables its
	 * clickability, and returning true consumes all events. ACTION_DOWN shows the pressed image.
	 * ACTION_UP and ACTION_CANCEL restore the normal image and open the label menu with the row's
	 * current title.
	 */
	View.OnTouchListener touchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int tag = (Integer) v.getTag();
			RelativeLayout b= (RelativeLayout) mLayout.findViewById(tag).findViewById(R.id.layout_case_manager_lawyer_add_item_right_icon);
			b.setClickable(false);
			
			ImageView imgView = (ImageView) mLayout.findViewById(tag).findViewById(R.id.imgView_case_manager_lawyer_add_item);
			TextView textView = (TextView) mLayout.findViewById(tag).findViewById(R.id.textView_case_manager_lawyer_add_item);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				imgView.setBackgroundResource(R.drawable.editor_more_hit);
				break;
			}
			case MotionEvent.ACTION_UP:
				imgView.setBackgroundResource(R.drawable.editor_more);
				
				labelBtnAddClick(textView.getText().toString(),tag);
				
				break;
			case MotionEvent.ACTION_CANCEL:
				//显示释放状态
				imgView.setBackgroundResource(R.drawable.editor_more);
				labelBtnAddClick(textView.getText().toString(),tag);
				break;
			}
			return true;
		}
	};
	
	/**
	 * Checks run in a fixed order: name, phone present, phone format, summary, then every row's
	 * value. The first failure throws with a user-facing message. The three header fields are
	 * checked after replaceAllInputSpace, while the row values are checked as typed.
	 */
	private void checkInput() throws Exception {
		String name = replaceAllInputSpace(edtName.getText().toString());
		String phoneNumber = replaceAllInputSpace(edtPhone.getText().toString());
		String cause = replaceAllInputSpace(edtCause.getText().toString());
		if (TextUtils.isEmpty(name)) {
			throw new Exception(getString(R.string.str_case_input_content_is_empty));
		} else if (TextUtils.isEmpty(phoneNumber)) {
			throw new Exception(getString(R.string.str_case_input_content_is_empty));
		} 
		
		// Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. For
		// example, "13812345678" passes, while "12812345678" and "1381234567" fail.
		Pattern p = Pattern.compile("^(1(3|4|5|7|8)\\d{9})$");
		Matcher matcher = p.matcher(phoneNumber);
		
		if(!matcher.matches()){
			throw new Exception(getString(R.string.err_phonenumber_format));
		}
		
		else if (TextUtils.isEmpty(cause)) {
			throw new Exception(getString(R.string.str_case_input_content_is_empty));
		}
		for (int i = 0; i < listCountLayoutView.size(); i++) {
			LinearLayout viewByTag = (LinearLayout) mLayout.findViewById(listCountLayoutView.get(i));
			EditText edit=(EditText) viewByTag.findViewById(R.id.edt_case_manager_lawyer_add_item);
			
			String value;
			if (TextUtils.isEmpty(edit.getText().toString())) {
				value = "";
			}else{
				value = edit.getText().toString();
			}
			if (TextUtils.isEmpty(value)) {
				throw new Exception(getString(R.string.str_case_input_content_is_empty));
			}
		}
	}
	/**
	 * Empty content, or content equal to the placeholder resource string, leaves the lists
	 * untouched. Otherwise the content is read as a JSON array of objects, and every key/value
	 * pair becomes one title/value entry. For example, [{"A":"1"},{"B":"2"}] gives titles [A, B]
	 * and values [1, 2]. On a JSONException, the entries parsed before the error are kept.
	 */
	private void getContentList(String content){
		if (TextUtils.isEmpty(content) || content.equals(getString(R.string.str_case_manager_lawyer_add_check_content_is_empty))) {
		}else{
			listTitle = new ArrayList<String>();
			listValue = new ArrayList<String>();
			try {
				JSONArray jsonArray = new JSONArray(content);
				for(int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					Iterator<?> itt = json.keys();
					while(itt.hasNext()) {
					   String key = itt.next().toString();
					   String value = json.getString(key);
					   listTitle.add(key);
					   listValue.add(value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	// 标签操作点击事件
	private void labelBtnAddClick(final String titleStr,final int tag) {
		if (!CGUtil.isFastDoubleClick()) {
			String [] array = getResources().getStringArray(R.array.array_case_add_list);
			new CGCustomDialogList.Builder(this).
        		setMenus(array).
        		setCancelable(true).
        		setOnDialogItemClickListener(new CGCustomDialogList.Builder.OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(CGCustomDialogList dialog, int position, String title) {
						if(!CGUtil.isFastDoubleClick()){
							if (position == 0) {
								//标签名字
								String titleStr = getString(R.string.str_list_case_add_other);
								if (listCountLayoutView.size() <= MAX_COUNT_NUMBER) {
									TextView tv =(TextView) mLayout.findViewById(tag).findViewById(R.id.textView_case_manager_lawyer_add_item);
									tv.setText(titleStr);
									
								} 
							} else if (position == 1) {
								showInputDialogLabelTitle(titleStr,tag,dialog);

							}
						}
					}
				}).
        		create().show();
		}
	}
}
