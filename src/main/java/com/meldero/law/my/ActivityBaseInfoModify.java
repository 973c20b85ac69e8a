/*
 * Offers a single-line text editor for one profile field or one lawyer-attestation field, chosen
 * by intent extras. init() reads the extras to pick the title, hint, validator and starting text.
 * The right button strips whitespace from the input and checks it with checkInput. It then writes
 * the text back into the extras bundle under that field's key and returns the bundle to the parent
 * activity. A failed check surfaces as an exception whose message is shown in a one-button dialog,
 * and title, set in init(), is reused in those messages.
 */
package com.meldero.law.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.List;

@EActivity(R.layout.activity_baseinfo_modify)
public class ActivityBaseInfoModify extends ActivityBase {
 // 编辑框内容
	@ViewById(R.id.edt_input) EditText edtInput;
	@ViewById(R.id.textView_note) TextView tvNote;
	@ViewById(R.id.textView_unit) TextView tvUnit;
	/**
	 * Assigned in init(); checkInput embeds it in the required-field message.
	 */
	private String title = "";
	
	@Override
	protected boolean showRightButton() {
		return true;
	}
	
	@AfterViews
	void init() {
		setRightButtonText(R.string.btn_sure);
		Bundle bundle = getIntent().getExtras();

		String value = "";
		// Two modes: in attestation mode extra_base_info_modify_value names which attestation
		// field is edited, while in profile mode it holds the current value itself.
		if(bundle.getString("extra_base_info_modify_type_modify_or_attestation").equals("extra_base_info_modify_type_lawyer_attestation")) {
			String valueType = bundle.getString("extra_base_info_modify_value");
			
			if(valueType.equals("extra_lawyer_attestation_name")) {
				value = bundle.getString("extra_lawyer_attestation_name");
				// 姓名
				IInputValidator validatorName = AppDelegate.getInstance()
		                .getValidator(getString(R.string.str_key_name));
				validatorName.prepareEditText(edtInput);
				edtInput.setHint(R.string.lawyer_attestation_is_null_name);
				title = getString(R.string.name);
			}else if(valueType.equals("extra_lawyer_attestation_name_book_number")) {
				// Card types 2 and 3 each get their own label and hint; any other value, including
				// 0 when the extra is missing, falls to the practice-card wording.
				int type = bundle.getInt("extra_ren_zheng_type");
				value = bundle.getString("extra_lawyer_attestation_name_book_number");
				if(type == 2){ // 实习类型
					title = getString(R.string.lawyer_attestation_lgal_qualification_card_number);
					edtInput.setHint(R.string.lawyer_attestation_is_null_lgal_qualification_card_number);
				} else if(type == 3){ // 见习类型
					title = getString(R.string.lawyer_attestation_internship_card_number);
					edtInput.setHint(R.string.lawyer_attestation_is_null_internship_card_number);
				} else{ // 执业类型
					title = getString(R.string.lawyer_attestation_practice_card_number);//执业证号
					edtInput.setHint(R.string.lawyer_attestation_is_null_practice_card_number);
				}
			}else if(valueType.equals("extra_lawyer_attestation_work_space")) {
				// Type 2 asks for a school instead of a workplace.
				if(bundle.getInt("extra_ren_zheng_type") == 2){
					title = getString(R.string.str_lawyer_your_school);
					edtInput.setHint(R.string.lawyer_attestation_is_null_space_school);
				} else{
					title = getString(R.string.str_lawyer_your_work_space);
					edtInput.setHint(R.string.lawyer_attestation_is_null_space_work);
				}
				value = bundle.getString("extra_lawyer_attestation_work_space");
			}
			// Attestation titles are shown as they are; profile mode wraps the title in a format
			// string below.
			setActivityTitle(title);
		} else {
			value = bundle.getString("extra_base_info_modify_value");
			title = bundle.getString("extra_base_info_modify_title");
			String key = bundle.getString("extra_base_info_modify_type");
			setActivityTitle(getString(R.string.setting_my_myself_detail_modify, title));
			
			if(key.equals(getString(R.string.str_key_intro))){
				IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(key);
				validatorIntro.prepareEditText(edtInput);
			}
			
			if(title.equals(getString(R.string.name))){
				// Existing names longer than 14 characters are cut to their first 14, in line with
				// the length limit checkInput enforces for the name key.
				int maxInputLength = 14;
				if(value.length()>maxInputLength){
					value = value.substring(0, maxInputLength);
				}
				IInputValidator validatorName = AppDelegate.getInstance()
		                .getValidator(getString(R.string.str_key_name));
				validatorName.prepareEditText(edtInput);
			}
			
			if(key.equals(getString(R.string.str_key_email))){
				// 邮箱
				IInputValidator validatorEmail = AppDelegate.getInstance()
				        .getValidator(getString(R.string.str_key_email));
				validatorEmail.prepareEditText(edtInput);
			}
			
			if(key.equals(getString(R.string.str_key_service_price))){
				// 咨询价格
				IInputValidator validatorEmail = AppDelegate.getInstance()
				        .getValidator(getString(R.string.str_key_service_price));
				validatorEmail.prepareEditText(edtInput);
				edtInput.setHint(getString(R.string.str_consulting_price_hint));
				tvNote.setText(getString(R.string.str_consulting_price_hint_note));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_resend);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvNote.setCompoundDrawables(drawable, null, null, null);
				tvNote.setVisibility(View.VISIBLE);
				tvUnit.setVisibility(View.VISIBLE);
				// 如果没有咨询价格则显示为空
				if(value.equals("null") || TextUtils.isEmpty(value) || value.equals("0")){
					// The text "null", an empty string or "0" means no price is set yet, so the
					// box starts empty and the hint shows.
					value = "";
				}else {
					// A stored price may carry a decimal part; it is floored to a whole number, so
					// "45.8" becomes "45".
					int valueInt = (int) Math.floor(Double.parseDouble(value));
					value = valueInt + "";
				}
			}
		}
		
		edtInput.setText(value);
		// Places the cursor after the last character.
		edtInput.setSelection(value.length());
	}

	@Override
	protected void rightBtnOnclick() {
		// Taps that CGUtil treats as a fast double click are ignored.
		if(!CGUtil.isFastDoubleClick()) {
			String s = edtInput.getText().toString();
			try { 
				// 去除字符串中所有的空白符、换行符、回车
				s = s.replaceAll("\\s*|\t|\r|\n", "");
				// Whitespace was stripped first, so "Li Lei" is validated and saved as "LiLei"; a
				// failing check throws and skips the save below.
				checkInput(s);
				Bundle bundle = getIntent().getExtras();
				// The edited text goes back under the same extra that init() read it from, so the
				// parent finds it where the original was.
				if(bundle.getString("extra_base_info_modify_type_modify_or_attestation").equals("extra_base_info_modify_type_lawyer_attestation")) {
					String valueType = bundle.getString("extra_base_info_modify_value");
					if(valueType.equals("extra_lawyer_attestation_name")) {
						bundle.putString("extra_lawyer_attestation_name", s);
					}else if(valueType.equals("extra_lawyer_attestation_name_book_number")){ // 执业证号
						bundle.putString("extra_lawyer_attestation_name_book_number", s);
					} else if(valueType.equals("extra_lawyer_attestation_work_space")){ // 工作所或学校
						bundle.putString("extra_lawyer_attestation_work_space", s);
					}
				} else {
					bundle.putString("extra_base_info_modify_value", s);
				}
				AppDelegate.getInstance().setReslutParentActivityWithBudle(ActivityBaseInfoModify.this, bundle);
			} catch(Exception e) {
				// Every rejection from checkInput, and any other exception in the block, reaches
				// the user as this dialog's message.
				showCustomDialoOneButtonClose(e.getMessage());
			}
		}
	}
	
	/**
     * 校验输入是否正确
     * @param valueInput
     * @throws Exception
     */
    private void checkInput(String valueInput) throws Exception {
    	Bundle bundle = getIntent().getExtras();
    	String value = valueInput;
    	boolean isEmpty = TextUtils.isEmpty(value);
    	if(bundle.getString("extra_base_info_modify_type_modify_or_attestation").equals("extra_base_info_modify_type_lawyer_attestation")) {
			// In attestation mode every field is required; only the name field gets an extra
			// format check.
			if(isEmpty) {
				throw new Exception(getString(R.string.setting_my_myself_detail_modify_input_notice, title));
			}
			
			String valueType = bundle.getString("extra_base_info_modify_value");
			if(valueType.equals("extra_lawyer_attestation_name")) {
				IInputValidator validatorName = AppDelegate.getInstance()
				        .getValidator(getString(R.string.str_key_name));
				if (!validatorName.validateInput(value)) {
	                throw new Exception(getString(R.string.str_format_name_input_chinese_or_english));
	            }
			}
		} else {
	    	String key = bundle.getString("extra_base_info_modify_type");
	    	// Keys listed in this array resource are required; other profile fields may be saved
	    	// empty.
	    	String[] arrayMustInputKeys = getResources().getStringArray(R.array.array_base_info_detail_modify_must_input_list_keys);
	    	
	    	List<String> listKeys = Arrays.asList(arrayMustInputKeys);
	    	if(listKeys.contains(key) && isEmpty){
	    		throw new Exception(getString(R.string.setting_my_myself_detail_modify_input_notice, title));
	    	}
	    	
	    	if(key.equals(getString(R.string.str_key_email))){
	    		// 邮箱
	    		IInputValidator validatorEmail = AppDelegate.getInstance()
	            .getValidator(getString(R.string.str_key_email));
			    // Email is validated only when something was typed, so an optional email can be
			    // cleared.
			    if (!isEmpty && !validatorEmail.validateInput(value)) {
			        throw new Exception(getString(R.string.str_format_not_email));
			    }
	    	}
	    	
			if(key.equals(getString(R.string.str_key_name))){
		    	// Length is checked before format, so a 15-character name fails here with the
		    	// length message.
		    	if(value.length()>14){
			        throw new Exception(getString(R.string.str_format_name_max_length));
			    }
				// 姓名
				IInputValidator validatorName = AppDelegate.getInstance()
		                .getValidator(getString(R.string.str_key_name));
		        if (!validatorName.validateInput(value)) {
		            throw new Exception(getString(R.string.str_format_name_input_chinese_or_english));
		        }
			}
			
			// 服务价格，为空或者不在30到300元之间，都提示
			if(key.equals(getString(R.string.str_key_service_price))){
				if(TextUtils.isEmpty(value)) throw new Exception(getString(R.string.str_consulting_price_hint));
		        // A non-numeric string makes Integer.valueOf throw NumberFormatException, which
		        // also ends up in the error dialog.
		        long price = Integer.valueOf(value);
		        // The range is inclusive: 30 and 300 pass, 29 and 301 fail.
		        if (price < 30 || price > 300) {
		            throw new Exception(getString(R.string.str_consulting_price_hint_note));
		        }
			}
			
		}
    }
}
