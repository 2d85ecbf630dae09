/*
 * Sends debug messages to logcat under one fixed tag.
 */
package com.welnefen.ads.internals.utils;

import android.util.Log;

public final class Logger {
	private static final String TAG="welnefen-ads";
	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
