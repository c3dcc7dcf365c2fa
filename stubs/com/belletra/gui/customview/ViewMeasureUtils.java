package com.belletra.gui.customview;

import android.content.Context;

/** Stand-in for the GUI library's measures: the screen's width over the design width. */
public class ViewMeasureUtils {
	private static final float DESIGN_WIDTH = 800f;

	public static float getScaleX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}
}
