package com.belletra.jsbc.view2d.store;

/** What is done once a payment has succeeded. */
public abstract class PayResult {
	public abstract void paySuccess(String paymentID);
}
