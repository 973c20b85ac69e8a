/*
 * Holds one shared set of conversation, message and relationship helpers. Each getter returns null
 * until init runs. Each init call replaces all three with new helpers built on the given
 * PNCSQLiteHelper.
 */
package com.meldero.law.im.interfaces.impl;

import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.im.interfaces.IConversationHelper;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.IRelationshipHelper;

public class IMDataHelper {
    private static IMDataHelper imDataHelper;
    private IConversationHelper conversationHelper;
    private IMessageHelper messageHelper;
    private IRelationshipHelper relationShipHelper;

    /**
     * Created on the first call with no helpers set; init fills them in.
     */
    public static IMDataHelper getIMDataHelper() {
        if (imDataHelper == null) {
            imDataHelper = new IMDataHelper();
        }
        return imDataHelper;
    }

    public void init(PNCSQLiteHelper sqLiteHelper){

        setConversationHelper(new ConversationHelper(sqLiteHelper));
        setMessageHelper(new MessageHelper(sqLiteHelper));
        setRelationShipHelper(new RelationshipHelper(sqLiteHelper));

    }
    private IMDataHelper() {

    }

    public IConversationHelper getConversationHelper() {
        return conversationHelper;
    }

    public void setConversationHelper(IConversationHelper conversationHelper) {
        this.conversationHelper = conversationHelper;
    }

    public IMessageHelper getMessageHelper() {
        return messageHelper;
    }

    public void setMessageHelper(IMessageHelper messageHelper) {
        this.messageHelper = messageHelper;
    }

    public IRelationshipHelper getRelationShipHelper() {
        return relationShipHelper;
    }

    /**
     * Unlike the other two setters this one is private, so within this class only init replaces
     * the relationship helper.
     */
    private void setRelationShipHelper(IRelationshipHelper relationshipManager) {
        relationShipHelper = relationshipManager;
    }
}
