/*
 * Two conversation kinds, each with a fixed integer code: OneToOne is 0, Group is 1.
 */
package com.meldero.law.im.interfaces.impl;

public enum ConversationType {
    OneToOne(0), Group(1);

    public static final String KEY_ATTRIBUTE_TYPE = "type";

    private int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
