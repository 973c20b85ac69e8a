package com.meldero.law.im.ui.event;

import com.meldero.law.im.interfaces.impl.IMMessageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance that hands each event to every registered observer, in registration
 * order.
 */
public class IMMessageEventDispatcher {
	private static IMMessageEventDispatcher dispatcher = null;
	private List<IMMessageEventObserver> observers;
	private IMMessageEventDispatcher() {
		observers = new ArrayList<IMMessageEventObserver>();
	}
	
	public static final IMMessageEventDispatcher getDispatcher() {
		if( dispatcher == null )
			dispatcher = new IMMessageEventDispatcher();
		return dispatcher;
	}
	
	/**
	 * Delivery runs on the caller's thread, one observer after another, over a copy of the
	 * observer list taken when the call begins; observers registered or removed meanwhile
	 * take effect from the next event.
	 */
	public void dispatchEvent(final IMMessageEvent evt) {
		List<IMMessageEventObserver> snapshot;
		synchronized(observers) {
			snapshot = new ArrayList<IMMessageEventObserver>(observers);
		}
		for(IMMessageEventObserver observer:snapshot) {
			observer.onReceiveIMMessageEvent(evt);
		}
	}
	
	public void registerObserver(IMMessageEventObserver observer) {
		synchronized(observers){
			observers.add(observer);
		}
	}
	
	public void removeObserver(IMMessageEventObserver observer) {
		synchronized(observers) {
			observers.remove(observer);
		}
	}
	
	/**
	 * Drops the shared instance, so the next getDispatcher call builds a new, empty one.
	 */
	public void removeAll() {
		observers.clear();
		dispatcher = null;
	}
}
