/*
 * Carries one AbsItemMessage, given by the constructor or by setMessage. With the empty
 * constructor it stays null until setMessage is called.
 */
package com.meldero.law.im.interfaces.impl;

import com.meldero.law.im.ui.adapter.AbsItemMessage;

public class IMMessageEvent {

    private AbsItemMessage itemMessage;

    public IMMessageEvent() {
    }

    public IMMessageEvent(AbsItemMessage message) {
        this.itemMessage = message;
    }

    public void setMessage(AbsItemMessage message) {
        this.itemMessage = message;
    }

    public AbsItemMessage getItemMessage() {
        return itemMessage;
    }
}
