// Stand-in for the Google Play billing helper's result (see IabHelper).
package com.android.vending.billing.util;

public class IabResult {
    private final boolean mSuccess;
    private final String mMessage;

    /**
     * A success flag takes the place of the real response code.
     */
    public IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isFailure() {
        return !mSuccess;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
