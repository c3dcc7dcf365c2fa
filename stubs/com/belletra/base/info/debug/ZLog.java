package com.belletra.base.info.debug;

import android.util.Log;

/** Stand-in for the base library's logger: writes through android.util.Log. */
public class ZLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
