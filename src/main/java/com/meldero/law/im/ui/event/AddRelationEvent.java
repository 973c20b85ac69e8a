/*
 * IMMessageEvent subtype that carries no data; its type alone is the signal.
 */
package com.meldero.law.im.ui.event;

import com.meldero.law.im.interfaces.impl.IMMessageEvent;

public class AddRelationEvent extends IMMessageEvent {
}
