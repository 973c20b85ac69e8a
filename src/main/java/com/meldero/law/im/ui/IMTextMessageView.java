/*
 * Shows a text message, passing its text through EmojiUtil formatting before display, and reports
 * type 1 so IMTypedMessageViewGroup keeps it visible for text messages.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meldero.law.im.ui.adapter.ItemTypedMessage;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.utils.EmojiUtil;

public class IMTextMessageView extends TextView implements IMTypedMessageViewGroup.ITypedMessageViewSelfControllable {
    public IMTextMessageView(Context context) {
        super(context);
    }

    public IMTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMessageType() {
        return 1;
    }

    @Override
    public void show(ItemTypedMessage itemTypedMessage) {
        TextMessage textMessage = (TextMessage) itemTypedMessage.getTypedMessage();

        // The view shows the formatted result from EmojiUtil, not the raw text.
        setText(EmojiUtil.getInstance().formatMessageContent(textMessage.getText(), true));
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
