/*
 * Hosts the system message content views and shows only the one matching a system message's type.
 * The constructor inflates the content layout into this group, finds the add-relation and
 * go-to-evaluation views, and registers both in a set. show() sends type 7 or 9 to its view, then
 * hides every registered view whose getMessageType differs from the message's type.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meldero.law.R;
import com.meldero.law.im.interfaces.IMessageViewSelfControllable;
import com.meldero.law.im.ui.adapter.ItemSystemMessage;

import java.util.HashSet;
import java.util.Set;

public class IMSystemMessageViewGroup extends FrameLayout {

    private View root;

    private IMAddRelationMessageView addRelationMessageView;
    private IMGoToEvaluationMessageView gotoRelationMessageView;

    private Set<ISystemMessageViewSelfControllable> selfControllers;

    public IMSystemMessageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (root == null) {
            // With attach set to true, inflate returns this group, so root is this group and the
            // finds below search its new children.
            root = LayoutInflater.from(context).inflate(R.layout.im_system_message_content_view, this, true);

            addRelationMessageView = (IMAddRelationMessageView) root.findViewById(R.id.add_relation_message_content);

            gotoRelationMessageView = (IMGoToEvaluationMessageView) root.findViewById(R.id.go_to_evaluation_message_content);

            registerSelfControllers();
        }
    }

    /**
     * The set is filled only once, with the two views found in the constructor.
     */
    private void registerSelfControllers() {
        if (selfControllers == null) {
            selfControllers = new HashSet<ISystemMessageViewSelfControllable>();

            selfControllers.add(addRelationMessageView);
            selfControllers.add(gotoRelationMessageView);
        }
    }

    public void show(ItemSystemMessage itemSystemMessage) {
        int messageType = itemSystemMessage.getSystemMessage().getMessageType();
        switch (messageType) {
            case 7:
                addRelationMessageView.show(itemSystemMessage);
                break;
            case 9:
                gotoRelationMessageView.show(itemSystemMessage);
                break;
            default:
                break;
        }

        // A view stays visible only when its getMessageType equals the message type; for an
        // unhandled type, every registered view is hidden.
        for (ISystemMessageViewSelfControllable controller : selfControllers) {
            if (controller.getMessageType() != messageType)
                controller.hide();
        }
    }

    /**
     * Gives outside code access to the add-relation view.
     */
    public IMAddRelationMessageView getAddRelationMessageView() {
        return addRelationMessageView;
    }

    public interface ISystemMessageViewSelfControllable extends IMessageViewSelfControllable<ItemSystemMessage> {

    }
}
