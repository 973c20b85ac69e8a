/*
 * Shows a system message's text fully tinted with one color, and opens the user order list screen
 * when tapped; IMSystemMessageViewGroup shows it for type 9.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.im.ui.adapter.GoToEvaluationMessage;
import com.meldero.law.im.ui.adapter.ItemGoToEvaluationMessage;
import com.meldero.law.im.ui.adapter.ItemSystemMessage;

public class IMGoToEvaluationMessageView extends TextView implements View.OnClickListener, IMSystemMessageViewGroup.ISystemMessageViewSelfControllable {

    private boolean mLock = false;

    private GoToEvaluationMessage message;

    private ItemGoToEvaluationMessage itemGoToEvaluationMessage;

    public IMGoToEvaluationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void show(ItemSystemMessage itemSystemMessage) {
        itemGoToEvaluationMessage = (ItemGoToEvaluationMessage) itemSystemMessage;
        message = (GoToEvaluationMessage) itemGoToEvaluationMessage.getSystemMessage();

        String text = message.getText();

        SpannableString ss = new SpannableString(text);
        // The span runs from 0 to the text length, so the whole message takes the color.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_login_lower)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);

        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The cast requires this view to live in an ActivityConversationDetail; any other hosting
        // context throws ClassCastException on click.
        AppDelegate.getInstance().goToActivity((ActivityConversationDetail) getContext(), "com.meldero.law.action.ACTIVITY_ORDER_LIST_USER");
    }

    @Override
    public int getMessageType() {
        // Must match case 9 in IMSystemMessageViewGroup.show, or the group hides this view right
        // after showing it.
        return 9;
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
