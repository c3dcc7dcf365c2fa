package com.belletra.f3d.debug;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the engine's profiler: logs how long each named section took. */
public class Debug {
	private static final Map<String, Long> sStarts = new HashMap<String, Long>();

	public static void startProfiling(String name) {
		sStarts.put(name, SystemClock.uptimeMillis());
	}

	public static void endProfiling(String name) {
		Long start = sStarts.remove(name);
		if (start != null) {
			Log.d("Debug", name + ": " + (SystemClock.uptimeMillis() - start) + " ms");
		}
	}
}
