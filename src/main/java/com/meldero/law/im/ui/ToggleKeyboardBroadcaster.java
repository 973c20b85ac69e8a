/*
 * Keeps one process-wide receiver; when a different receiver calls broadcast, the previous one is
 * told to reinitialize and is then replaced. getInstance creates the single instance lazily under
 * the class lock.
 */
package com.meldero.law.im.ui;

public class ToggleKeyboardBroadcaster {

	private static ToggleKeyboardBroadcaster manager = null;

	private AutoInitReceiver mAutoInitReceiver = null;

	private ToggleKeyboardBroadcaster() {
	}

	public void setAutoInitReceiver(AutoInitReceiver autoInitReceiver) {
		this.mAutoInitReceiver = autoInitReceiver;
	}

	public final static synchronized ToggleKeyboardBroadcaster getInstance() {
		if (manager == null) {
			manager = new ToggleKeyboardBroadcaster();
		}
		return manager;
	}

	public void broadcast(AutoInitReceiver newReceiver) {
		// Compared by identity, so a receiver that broadcasts again is not notified itself.
		if (mAutoInitReceiver != null && mAutoInitReceiver != newReceiver) {
			mAutoInitReceiver.onReceiveToInit();
		}
		setAutoInitReceiver(newReceiver);
	}

	public interface AutoInitReceiver {
		public void onReceiveToInit();
	}

	/**
	 * 无自动初始化接收器.
	 */
	public final static class NoAutoInitReceiverException extends Exception {

		private static final long serialVersionUID = -3684403299620139551L;

		public NoAutoInitReceiverException(String detailMessage) {
			super(detailMessage);
		}

	}

}
