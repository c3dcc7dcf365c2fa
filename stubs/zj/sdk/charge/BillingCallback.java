package zj.sdk.charge;

/** Stand-in for the SMS billing SDK's callback interface. */
public interface BillingCallback {
	void onBillingSuccess(String billingIndex);

	void onBillingFail(String billingIndex, int failedCode, String failedDes);

	void onUserOperCancel(String billingIndex);
}
