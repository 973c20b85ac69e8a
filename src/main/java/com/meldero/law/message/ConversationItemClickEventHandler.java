package com.meldero.law.message;

import com.meldero.law.AppDelegate;

/**
 * Conversation Item click event handler
 * 
 */
public class ConversationItemClickEventHandler {

    public ConversationItemClickEventHandler() {
    }

    /**
     * Deletes the conversation with the given user through the app-wide conversation helper.
     */
    public void deleteConversation(String username) {
        AppDelegate.getInstance().getConversationHelper().deleteConversation(username);
    }

    /**
     * callback when a conversation has been deleted.
     * 
     */
    public interface OnConversationDeleted {
        void onConversationDeleted();
    }

}
