package zj.sdk.charge;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the SMS billing SDK: no charge is ever made, so every charge is answered unpaid.
 * Only a test's own call of payNextForTest() makes the next charge succeed.
 */
public class FeeInterface {
	public static final int UNPAID = -1;
	private static boolean sPayNext = false;

	public static void payNextForTest() {
		sPayNext = true;
	}

	public static void sendSMS(String key, BillingCallback callback) {
		if (sPayNext) {
			sPayNext = false;
			callback.onBillingSuccess(key);
		} else {
			callback.onBillingFail(key, UNPAID, "unpaid");
		}
	}

	/** Ends the game: finishes the Activity it is given. */
	public static void exitGame(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
