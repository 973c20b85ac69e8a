/*
 * A dialog that asks for one line of text, a name, and shows a title, a coloured note line and one
 * action button. Setters store the title, note text, button text and click listener in fields.
 * setCGCustomeInputDialog later inflates the layout, copies those fields into the views and sizes
 * the window. The input field is prepared by the validator registered under the name key. The
 * default click listener checks input with that same validator.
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
public class CGCustomeInputDialog extends Dialog {
	
	private TextView title;
	private TextView note;
	private CGEditTextDeleteBtn editTextInput;//editTextInput名称
	private Button positiveButton;//操作按钮
	

	private String titleText;
	private String noteText;
	
//	回调监听
	private View.OnClickListener onPositiveButtonClickListener;
	private String posiBtnText; //PositiveButton Text

	
	/**
	 * Zero means no colour was chosen, so setCGCustomeInputDialog falls back to the link-press
	 * colour.
	 */
	private int noteTextColorId;
	
	public CGCustomeInputDialog(Context context) {
		super(context, R.style.StyleCustomProgressDialog);

	}

	public CGCustomeInputDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The stored title, note, button text and listener are read only here, so set them first.
	 * Later calls to setTitleText, setPosiBtnText or setOnPositiveButtonClickListener do not reach
	 * the views already built.
	 */
	public void setCGCustomeInputDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cgcustome_input_dialog, null);
		title = (TextView) mView.findViewById(R.id.textview_dialog_title);
		note = (TextView)mView.findViewById(R.id.textview_dialog_note);
		editTextInput = (CGEditTextDeleteBtn) mView.findViewById(R.id.edittext_dialog_input);
		
		// The same name-key validator is looked up again in the default click listener, so the
		// field setup and the later check follow one rule set.
		IInputValidator validatorName = AppDelegate.getInstance().getValidator(getContext().getResources().getString(R.string.str_key_name));
		validatorName.prepareEditText(editTextInput);
		
	    positiveButton = (Button)mView.findViewById(R.id.positiveButton);
			


	    if (!TextUtils.isEmpty(titleText)) {
			title.setText(titleText);
		}
	    if (!TextUtils.isEmpty(noteText)) {
			note.setText(noteText);
		}
	    
	    if (noteTextColorId == 0) {
	    	note.setTextColor(getContext().getResources().getColor(R.color.text_color_link_press));
		} else {
			note.setTextColor(getContext().getResources().getColor(noteTextColorId));
		}

		if(!TextUtils.isEmpty(posiBtnText)){
			positiveButton.setText(posiBtnText);
		}else{
			positiveButton.setText(getContext().getString(R.string.btn_save));
		}
		
		// This attaches whatever listener is stored now. If setOnPositiveButtonClickListener was
		// never called, the field is still null and the button gets no action.
		positiveButton.setOnClickListener(onPositiveButtonClickListener);
		
		setContentView(mView);
		
	    WindowManager mWindowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取对话框当前的参数值
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
		// 高度自适应，宽度为屏幕宽度的80%
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width comes from the display width, so a 1080 px wide screen gives (int)(1080 * 0.8)
		// = 864 px; the height follows the content.
		int dialogWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);
		wmlp.width = dialogWidth;
		dialogWindow.setAttributes(wmlp);
	}
	
	
	
	 public CGEditTextDeleteBtn getEditTextInput() {
		return editTextInput;
	}

	/**
	 * Only the field changes; the view inside the layout stays as it is. The next
	 * setCGCustomeInputDialog call overwrites the field again from the layout.
	 */
	public void setEditTextInput(CGEditTextDeleteBtn editTextInput) {
		this.editTextInput = editTextInput;
	}

	//设置positiveButton 按钮文字
	public void setPosiBtnText(String posiBtnText) {
		this.posiBtnText = posiBtnText;
	}
	
	public void setPosiBtnText(int resId) {
		this.posiBtnText = getContext().getText(resId).toString();
	}	
	
	 /**
        * 设置尾部按钮监听
        */
        public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
            // Passing null installs a default handler that validates the name instead of leaving
            // the button without an action.
            if (listener == null) {
            	onPositiveButtonClickListener = new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
                        // The regex removes all whitespace, so " Li Lei\n" becomes "LiLei" before
                        // validation.
                        String name = getEditTextInput().getText().toString().replaceAll("\\s*|\t|\r|\n", "");
        
						IInputValidator validatorName = AppDelegate.getInstance().getValidator(getContext().getString(R.string.str_key_name));
						
						// A failed check only replaces the note with the format hint; the dialog
						// stays open, and a valid name does nothing here.
						if (!validatorName.validateInput(name)) {
							setNoteText(R.string.str_format_name_input_chinese_or_english);
						}

					}
				};

            } else {
            	onPositiveButtonClickListener = listener;

            }
        }		
	
	/**
	 * Only this overload returns the dialog for chaining; the resource-id overload returns
	 * nothing.
	 */
	public CGCustomeInputDialog setTitleText(String titleText) {
		this.titleText = titleText;
		return this;
	}

	public void setTitleText(int titleTextId) {
		this.titleText = getContext().getText(titleTextId).toString();
	}
	
	
	/**
	 * Unlike the String overload, this also writes to the note view, so it needs
	 * setCGCustomeInputDialog to have run first.
	 */
	public void setNoteText(int noteTextId) {
		this.noteText = getContext().getText(noteTextId).toString();
		note.setText(noteText);
	}
	
	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}
	
	public void setNoteTextColorId(int noteTextColorIdRes){
		noteTextColorId = noteTextColorIdRes;
		// This writes to the note view at once, so setCGCustomeInputDialog must have run first.
		note.setTextColor(getContext().getResources().getColor(noteTextColorId));
	}

	
	/**
	 * 判断是否为中英文字符
	 */
	public boolean isChineseOrEnglish(char c) {
		// The char counts if it matches the regex's ideograph range or equals an ASCII letter, so
		// 'a' and 'Z' give true while '1' and ' ' give false.
		boolean res = false;
		String regex = "[\\u4E00-\\u9FBF]+";
		String str = String.valueOf(c);
		if (str != null) {
			Pattern p = Pattern.compile(regex);
			if (p.matcher(str.trim()).find()) {
				return true;
			} else {
				char[] chartTemp = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
				for (char cTemp : chartTemp) {
					if (cTemp == c) {
						return true;
					}
				}
				return res;
			}

		} else {
			return res;
		}
	}

	/**
	 * 检测姓名是否都是中英文字符
	 */
	public boolean checkNameCheseOrEnglish(String name) {
		// An empty name yields true because the loop never runs; a null name throws on
		// toCharArray. The loop stops at the first character that fails.
		boolean res = true;
		char[] cTemp = name.toCharArray();
		for (int i = 0; i < name.length(); i++) {
			if (!isChineseOrEnglish(cTemp[i])) {
				res = false;
				break;
			}
		}
		return res;
	}


}
