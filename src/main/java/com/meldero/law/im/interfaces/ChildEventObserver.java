/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.meldero.law.im.interfaces;

public interface ChildEventObserver {
}
