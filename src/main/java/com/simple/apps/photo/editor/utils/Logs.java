/*
 * Thin wrappers that forward to android.util.Log at debug and error level.
 */
package com.simple.apps.photo.editor.utils;

import android.util.Log;

public class Logs {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
