package com.belletra.f3d.debug;

import android.util.Log;

/** Stand-in for the engine's logger: writes through android.util.Log. */
public class WLog {
	public static void d(String msg) {
		Log.d("WLog", msg);
	}
}
