package com.belletra.thirdparty.report;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the analytics SDK: each report is written to the log under the tag "Report". */
public class Report {
	private static final String TAG = "Report";
	public static final Base base = new Base();
	public static final Pay pay = new Pay();
	public static final Event event = new Event();

	public static class Base {
		public void onPause(Activity activity) {
			Log.i(TAG, "pause " + activity.getClass().getSimpleName());
		}
	}

	public static class Pay {
		public void onReward(long num, String reason) {
			Log.i(TAG, "reward " + num + " " + reason);
		}

		public void onPaySuccess(String paymentID) {
			Log.i(TAG, "pay " + paymentID);
		}
	}

	public static class Event {
		public void onEvent(Context context, String eventId, Map<String, String> values) {
			Log.i(TAG, "event " + eventId + " " + values);
		}
	}
}
