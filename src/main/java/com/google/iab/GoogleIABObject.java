/*
 * Wraps an IabHelper for a caller that holds an Activity. The constructor creates the helper and
 * starts its asynchronous setup, and the purchase, result, consume and query methods each forward
 * to that same helper through getHelper(). mHelper is the only shared state, and every forwarding
 * method dereferences it without a check, so these methods must not be called after onDestroy has
 * nulled it. handleActivityResult has to be called from the host Activity's onActivityResult so
 * the helper can complete a flow started with RC_REQUEST.
 */
package com.google.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

/**
 * Purchase Step:
 * 1. initialize ---- public GoogleIABObject(boolean isDebug, Activity act, String base64EncodedPublicKey, ILogger logger, OnIabSetupFinishedListener listener)
 * 2. launch purchase flow ---- public void launchPurchaseFlow(String productId, OnIabPurchaseFinishedListener listener, String developerPayload)
 * 3. add ActivityResult handler --- public Boolean handleActivityResult(int requestCode, int responseCode, Intent data)
 */
public class GoogleIABObject {
    public IabHelper mHelper;

    private ILogger mLogger = null;

    Activity mActivity = null;
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    public GoogleIABObject(boolean isDebug, Activity act, String base64EncodedPublicKey, ILogger logger, IabHelper.OnIabSetupFinishedListener listener) {
        mActivity = act;
        mLogger = logger;
        // The Activity is kept for launchPurchaseFlow, while the helper only needs it as a
        // Context.
        initIabHelper(isDebug, act, base64EncodedPublicKey, listener);
    }

    private void setHelper(IabHelper helper) {
        mHelper = helper;
    }

    public IabHelper getHelper() {
        return mHelper;
    }

    public void onDestroy() {
        if (getHelper() != null) {
            getHelper().dispose();
        }
        // Runs even when there was no helper, so onDestroy can be called more than once.
        setHelper(null);
    }


    private void initIabHelper(boolean isDebug, Context context, String base64EncodedPublicKey, IabHelper.OnIabSetupFinishedListener listener) {
        setHelper(new IabHelper(context, base64EncodedPublicKey));
        // Setup finishes later; its outcome goes only to the caller's listener, and no call here
        // waits for it.
        getHelper().startSetup(listener);
        getHelper().enableDebugLogging(isDebug);
    }

    private void log(String msg) {
        // The logger is optional; a null logger turns logging off.
        if (mLogger == null) {
            return;
        }
        mLogger.log(msg);

    }

    // purchase ----------------------------------------------------------------------------------
    public void launchPurchaseFlow(String productId, IabHelper.OnIabPurchaseFinishedListener listener, String developerPayload) {
        log("launchPurchaseFlow: " + productId);
        // Every flow uses the same fixed request code, so the helper recognises the result that
        // comes back through handleActivityResult.
        getHelper().launchPurchaseFlow(mActivity, productId, RC_REQUEST, listener, developerPayload);
    }

    public Boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        log("handleActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);
        // The helper's boolean is returned boxed, so the caller can tell whether the result
        // belonged to the purchase flow.
        return getHelper().handleActivityResult(requestCode, resultCode, data);
    }

    // consume -----------------------------------------------------------------------------------
    public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
        getHelper().consumeAsync(purchase, listener);
    }

    // query purchase
    public void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener) {
        // false asks IabHelper for owned purchases only, without product details.
        getHelper().queryInventoryAsync(false, listener);
    }
}
