/*
 * Asks the system connectivity service for the active network on every call, so nothing is cached
 * between calls.
 */
package com.fenlatra.guide.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckConnection {

	public boolean Connected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network at all, as the tests' offline() sets, counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
