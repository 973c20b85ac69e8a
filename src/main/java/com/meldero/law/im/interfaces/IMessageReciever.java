/*
 * Contract for objects given a PNCMessage through handleMessage, which returns a boolean, plus
 * three string constants naming receiver kinds.
 */
package com.meldero.law.im.interfaces;

public interface IMessageReciever {

    public static final String RECIEVER_TYPE_CONVERSATION = "conversation";
    public static final String RECIEVER_TYPE_MESSAGE_DETAIL = "message_detail";
    public static final String RECIEVER_TYPE_NOTIFICATION = "notification";

    public boolean handleMessage(IMessageHelper.PNCMessage message);
}
