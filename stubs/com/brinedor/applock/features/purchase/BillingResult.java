// Stand-in for the app's Google Play in-app billing helper (the Play billing service cannot be had
// here): the outcome of a billing call, a response code and a message.
package com.brinedor.applock.features.purchase;

public class BillingResult {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
