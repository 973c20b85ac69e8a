/*
 * Text field that intercepts paste: the clipboard text is passed through EmojiUtil formatting and
 * then inserted at the selection start. Every other context-menu action keeps the platform
 * behaviour.
 */
package com.meldero.law.im.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meldero.law.utils.EmojiUtil;

public class CGAutoFormatEditText extends EditText{
	
	public static final String TAG = CGAutoFormatEditText.class.getSimpleName();
	
	public CGAutoFormatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        // Returning true tells the framework the paste was handled, so the default paste does not
        // also run.
        if (id == android.R.id.paste) {
        	final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        	CharSequence formattedMessage = clipboard.getText();
        	formattedMessage = EmojiUtil.getInstance().formatMessageContent(formattedMessage, true);
            getText().insert(getSelectionStart(), formattedMessage);
            consumed = true;
        } else {
            consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }
	
	/**
	 * 根据条件决定是否显示
	 * @param toggle
	 */
	public void toggle(boolean toggle){
		setVisibility(toggle ? VISIBLE : GONE);
	}
	
	
}
