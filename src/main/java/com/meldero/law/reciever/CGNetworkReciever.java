/*
 * Reacts to connectivity-change broadcasts by asking ConnectivityManager whether Wi-Fi or mobile
 * data is connected or connecting. It combines the two answers into a single local flag. Any other
 * action is ignored.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CGNetworkReciever extends BroadcastReceiver {

	/**
	 * Set to the platform's CONNECTIVITY_ACTION, so the action check below matches the system
	 * broadcast.
	 */
	public static final String ACTION_NETWORK_CHANGED = ConnectivityManager.CONNECTIVITY_ACTION;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果相等的话就说明网络状态发生了变化

		if (intent.getAction().equals(ACTION_NETWORK_CHANGED)) {
			boolean isWifiConnected = false;
			boolean isMobileConnected = false;

			ConnectivityManager connectionManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectionManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo returns null for a network type the device lacks, which counts as not
			// connected.
			isWifiConnected |= wifiInfo != null && wifiInfo.isConnectedOrConnecting();
			NetworkInfo mobileInfo = connectionManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			isMobileConnected |= mobileInfo != null && mobileInfo.isConnectedOrConnecting();

			boolean isConnectNetwork = isWifiConnected | isMobileConnected;

		}

	}
}
