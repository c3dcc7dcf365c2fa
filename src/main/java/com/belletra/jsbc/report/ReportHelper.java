/*
 * Sends one report event carrying the app's memory class, the per-app heap limit in megabytes from
 * ActivityManager, as a string under the key memoryClass.
 */
package com.belletra.jsbc.report;

import android.app.ActivityManager;
import android.content.Context;

import com.belletra.thirdparty.report.Report;

import java.util.HashMap;
import java.util.Map;

public class ReportHelper {
	/** Reports the app's memory class in MB. */
	public static void reportMemoryLimit(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Map<String, String> values = new HashMap<String, String>();
		values.put("memoryClass", String.valueOf(am.getMemoryClass()));
		Report.event.onEvent(context, "内存限制", values);
	}
}
