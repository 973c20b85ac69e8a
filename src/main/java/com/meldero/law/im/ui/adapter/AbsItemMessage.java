/*
 * List item: subclasses report one of the two item-type codes and their message.
 */
package com.meldero.law.im.ui.adapter;

public abstract class AbsItemMessage {

	public static final int ITEM_TYPE_CONVERSATION = 0;
	public static final int ITEM_TYPE_SYSTEM = 1;

	public abstract int getItemType();

	public abstract AbsMessage getMessage();

}
