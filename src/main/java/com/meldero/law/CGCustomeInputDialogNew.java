/*
 * Shows a dialog that asks for one line of text, checked as a name, with an optional note, a
 * label, a label name, a save button and an optional cancel button. Values set before
 * setCGCustomeInputDialog are stored and applied when that method inflates the layout. Most
 * setters also update the views afterwards, but setEditText and the button listeners take effect
 * only during that call. A validator looked up from AppDelegate under the name key prepares the
 * input field, and the default save listener checks the entry with it and shows a format hint in
 * the note. Two helpers test whether characters are Chinese characters or ASCII letters.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.validator.IInputValidator;

import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class CGCustomeInputDialogNew extends Dialog{
	
	//提示的内容
	public TextView tvNote;
	//label的内容
	private TextView tvLabel;
	//label-name的内容
	private TextView tvLabelName;
	//编辑框的内容
	private CGEditTextDeleteBtn editTextInput;
	
	//提交的按钮和取消的按钮
	private Button positiveButton;
	private Button negativeBtn;
	
	//提交按钮和取消按钮的文字
	private String posiBtnText;
	private String negativeBtnText;
	
	//按钮的监听事件
	private View.OnClickListener onPositiveButtonClickListener;
	private View.OnClickListener onNegativeButtonClickListener;
	
	//note的内容
	private String noteText;
	private String editText;
	//label的内容
	private String labelText;
	//label-name的内容
	private String labelNameText;
	//编辑框的提示
	private String editHintText;
	
	/**
	 * A color resource id; 0 means none was set, and setup then uses text_color_link_press.
	 */
	private int noteTextColorId;
	
	public CGCustomeInputDialogNew(Context context) {
		super(context, R.style.StyleCustomProgressDialog);
	}
	
	public CGCustomeInputDialogNew(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Must run before the dialog is shown; the view fields are null until then.
	 */
	public void setCGCustomeInputDialog(){
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cgcustome_input_dialog_new, null);
		//描述的文字
		tvNote = (TextView) mView.findViewById(R.id.textview_dialog_note);
		tvLabel = (TextView) mView.findViewById(R.id.textView_layout_input_dialog_label);
		tvLabelName = (TextView) mView.findViewById(R.id.textView_layout_input_dialog_label_name);
		//编辑文字
		editTextInput = (CGEditTextDeleteBtn) mView.findViewById(R.id.edittext_dialog_input);
		//验证格式：name
		IInputValidator validatorName = AppDelegate.getInstance().getValidator(getContext().getResources().getString(R.string.str_key_name));
		// Lets the name validator configure the input field; the default save listener looks up
		// the same validator key again.
		validatorName.prepareEditText(editTextInput);
		//提交和取消按钮
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeBtn = (Button) mView.findViewById(R.id.negativeButton);
		//按钮之间的分割线
		View viewCutLine = mView.findViewById(R.id.view_cut_line_dialog_input);

		//描述的文字
		if (!TextUtils.isEmpty(noteText)) {
			tvNote.setText(noteText);
		}else{
			// An empty note hides the view. Later setNoteText calls change its text but not its
			// visibility, which only setNoteTextVisible controls.
			tvNote.setVisibility(View.GONE);
		}
		//label的文字
		if (!TextUtils.isEmpty(labelText)) {
			tvLabel.setText(labelText);
		}else{
			tvLabel.setVisibility(View.GONE);
		}
		//label-name的文字
		if (!TextUtils.isEmpty(labelNameText)) {
			tvLabelName.setText(labelNameText);
		}
		//编辑框的文字以及提示信息
		if (!TextUtils.isEmpty(editText)) {
			 editTextInput.setText(editText);
			 // Places the cursor after the prefilled text, for example at 5 for a five-character
			 // entry.
			 editTextInput.setSelection(editText.length());//设置光标在最后文字位置
		}
		if (!TextUtils.isEmpty(editHintText)) {
			editTextInput.setHint(editHintText);
		}
		//描述文字的颜色
		if (this.noteTextColorId == 0) {
			tvNote.setTextColor(getContext().getResources().getColor(R.color.text_color_link_press));
		}else{
			tvNote.setTextColor(getContext().getResources().getColor(this.noteTextColorId));
		}
		//提交按钮的文字和事件监听
		if (!TextUtils.isEmpty(posiBtnText)) {
			positiveButton.setText(posiBtnText);
		}else{
			positiveButton.setText(getContext().getString(R.string.btn_save));
		}
		positiveButton.setOnClickListener(onPositiveButtonClickListener);
		//取消按钮的事件监听
		if (!TextUtils.isEmpty(negativeBtnText)) {
			negativeBtn.setText(negativeBtnText);
		}else{
			// With no cancel text, the cancel button and the divider are hidden and the save
			// button gets a separate background so it stands alone.
			negativeBtn.setVisibility(View.GONE);
			positiveButton.setBackgroundResource(R.drawable.selector_btn_dialog_background);
			viewCutLine.setVisibility(View.GONE);
		}
		negativeBtn.setOnClickListener(onNegativeButtonClickListener);
		
		
		
		this.setContentView(mView);
		WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is 80% of the display width, truncated: 1080 pixels gives 864.
		wmlp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8); // 设置宽度
		dialogWindow.setAttributes(wmlp);
	}
	
	public CGEditTextDeleteBtn getEditTextInput() {
		return editTextInput;
	}

	/**
	 * Replaces only the reference that getEditTextInput returns; the default save listener reads
	 * through that getter, so it then reads from the new view.
	 */
	public void setEditTextInput(CGEditTextDeleteBtn editTextInput) {
		this.editTextInput = editTextInput;
	}

	public void setNegativeBtnText(String negativeBtnText) {
		this.negativeBtnText = negativeBtnText;
		if (!TextUtils.isEmpty(negativeBtnText) && negativeBtn!=null) {
			negativeBtn.setText(negativeBtnText);
		}
	}

	public void setNegativeBtnText(int resId) {
		this.negativeBtnText = getContext().getString(resId).toString();
		setNegativeBtnText(negativeBtnText);
	}

	public void setPosiBtnText(String posiBtnText) {
		this.posiBtnText = posiBtnText;
		if (!TextUtils.isEmpty(posiBtnText) && positiveButton!=null) {
			positiveButton.setText(posiBtnText);
		}
	}
	
	public void setPosiBtnText(int resId) {
		this.posiBtnText = getContext().getText(resId).toString();
		setPosiBtnText(posiBtnText);
	}

	/**
	 * A null listener is replaced by a validating one. It strips all whitespace from the input,
	 * checks the result with the name validator and, if that check fails, writes the format hint
	 * into the note. It neither saves nor dismisses, so a valid name leaves the dialog open.
	 */
	public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Because \s* also matches empty runs, which are replaced with nothing, the
					// net effect removes every whitespace character: "a b c" becomes "abc".
					String name = getEditTextInput().getText().toString().replaceAll("\\s*|\t|\r|\n", "");

					IInputValidator validatorName = AppDelegate.getInstance().
							getValidator(getContext().getString(R.string.str_key_name));

					if(!validatorName.validateInput(name)) {
						setNoteText(R.string.str_format_name_input_chinese_or_english);
					}
				}
			};
		}
		this.onPositiveButtonClickListener = listener;
	}

	/**
	 * A null listener is replaced by one that cancels the dialog.
	 */
	public void setOnNegativeButtonClickListener(View.OnClickListener listener) {
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CGCustomeInputDialogNew.this.cancel();
				}
			};
		}
		this.onNegativeButtonClickListener = listener;
	}
	
	/**
	 * 是否显示描述内容
	 * @param isShow
	 */
	public void setNoteTextVisible(boolean isShow){
		// Does nothing until the view exists or while the note text is empty, so an empty note
		// cannot be made visible here.
		if (tvNote!=null && !TextUtils.isEmpty(noteText)) {
			tvNote.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 描述注释的文字
	 * @param noteTextId
	 */
	public void setNoteText(int noteTextId){
		// Resolves the string resource and goes through the String overload, so the view is
		// updated if it already exists.
		this.noteText = getContext().getResources().getString(noteTextId).toString();
		setNoteText(noteText);
	}
	/**
	 * 描述注释的文字
	 * @param noteText
	 */
	public void setNoteText(String noteText){
		this.noteText = noteText;
		if (tvNote!=null && !TextUtils.isEmpty(noteText)) {
			tvNote.setText(noteText);
		}
	}

	/**
	 * Takes a color resource id and applies it at once if the view already exists.
	 */
	public void setNoteTextColorId(int noteTextColorIdRes) {
		this.noteTextColorId = noteTextColorIdRes;
		if (tvNote!=null ) {
			tvNote.setTextColor(getContext().getResources().getColor(noteTextColorId));
		}
	}

	public String getEditText() {
		return editText;
	}
	/**
	 * The value is only stored: setup copies it into the field, so a call made after setup changes
	 * nothing on screen, and typed text is never written back here.
	 */
	public void setEditText(String editText) {
		this.editText = editText;
	}
	
	public String getLabelText() {
		return labelText;
	}
	
	/**
	 * 设置label文字
	 * @param labelText
	 */
	public void setLabelText(String labelText) {
		this.labelText = labelText;
		if (tvLabel!=null && !TextUtils.isEmpty(labelText)) {
			tvLabel.setText(labelText);
		}
	}
	
	/**
	 * 设置label文字
	 * @param labelTextResId
	 */
	public void setLabelText(int labelTextResId) {
		this.labelText = getContext().getString(labelTextResId).toString();
		setLabelText(labelText);
	}
	
	public String getLabelNameText() {
		return labelNameText;
	}
	
	/**
	 * 设置label-name文字
	 * @param labelNameText
	 */
	public void setLabelNameText(String labelNameText) {
		this.labelNameText = labelNameText;
		if (tvLabelName!=null && !TextUtils.isEmpty(labelNameText)) {
			tvLabelName.setText(labelNameText);
		}
	}
	
	/**
	 * 设置label-name文字
	 * @param labelNameTextResid
	 */
	public void setLabelNameText(int labelNameTextResid) {
		this.labelNameText = getContext().getString(labelNameTextResid).toString();
		setLabelNameText(labelNameText);
	}

	public String getEditHintText() {
		return editHintText;
	}
	
	/**
	 * 设置编辑框提示文字
	 * @param editHintText
	 */
	public void setEditHintText(String editHintText) {
		this.editHintText = editHintText;
		if (editTextInput!=null && !TextUtils.isEmpty(editHintText)) {
			editTextInput.setHint(editHintText);
		}
	}
	
	/**
	 * 设置编辑框提示文字
	 * @param editHintTextResid
	 */
	public void setEditHintText(int editHintTextResid) {
		this.editHintText = getContext().getString(editHintTextResid).toString();
		setEditHintText(editHintText);
	}
	
	/**
	 * 判断字符是否是中文或英文
	 * @param c	需要判断的字符
	 * @return	判断的结果
	 */
	public boolean isChineseOrEnglish(char c) {   
	 	// True if c is in the range U+4E00 to U+9FBF or is an ASCII letter. For example, '中'
	 	// matches the pattern, 'q' is found by the array loop, and '5' fails both. A whitespace
	 	// character trims to an empty string, so the pattern finds nothing and the loop finds no
	 	// match either.
	 	boolean result = false;   
	 	String starStr = String.valueOf(c);
	    if(starStr!=null){ 
	        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
	        if (pattern.matcher(starStr.trim()).find()) {
	        	result = true;
			} else {
				char[] enStr={'a','b','c','d','e','f','g','h','i','j','k','l','m',
						'n','o','p','q','r','s','t','u','v','w','x','y','z',
						'A','B','C','D','E','F','G','H','I','J','K','L','M',
						'N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};  
				for(char i:enStr){
					if(i==c){
						result = true;
						break;
					}
				}     
			}   
		}  
	     
		return result;
			 
	}
	
	/**
	 * 判断名字是否是中文或英文
	 * @param name 需要判断的字符串
	 * @return true or false
	 */
	public boolean checkNameCheseOrEnglish(String name) {
		// Returns true only when every character passes isChineseOrEnglish, and the loop stops at
		// the first failure: "ab中" gives true, "ab-c" gives false at '-'. An empty name returns
		// true, and a null name throws a NullPointerException at toCharArray.
		char[] cTemp = name.toCharArray();   
		boolean res = true;
		for (int i = 0; i < name.length(); i++) {   
			if(!isChineseOrEnglish(cTemp[i])){
				res =false;
				break;
			}
		}   
		return res;
	}  

}
