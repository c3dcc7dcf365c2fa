package com.belletra.f3d.util;

import android.os.Handler;

/** Stand-in for the engine's utilities: the handler of the main thread, set by the game screen. */
public class WooUtils {
	public static Handler mainThreadHandler;
}
