/*
 * Keeps one shared instance that forwards each successful payment's ID to Report.pay's success
 * callback.
 */
package com.belletra.jsbc.pay;

import com.belletra.thirdparty.report.Report;

/** Bookkeeping of successful payments. */
public class GivenForPay {
	private static final GivenForPay sInstance = new GivenForPay();

	public static GivenForPay getSingleton() {
		return sInstance;
	}

	public void handlePaySuccess(String paymentID) {
		Report.pay.onPaySuccess(paymentID);
	}
}
