/*
 * Runs one Google Play purchase in its own Activity and finishes itself on every outcome. onCreate
 * reads the extras and creates an IabHelper whose setup starts a chain of listeners. After setup
 * succeeds, the inventory is queried; any copy of the product that is still owned is consumed;
 * then the purchase flow is launched. A successful purchase is reported to Unity, queued for the
 * backend and consumed. Every failure branch clears the purchase fields and finishes.
 * onActivityResult passes the flow's result back to mHelper, and onDestroy disposes the helper.
 */
package com.landaRen.HSoDv2.Google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

/**
 * Purchase Step:
 * 1. initPurchaseParams
 * 2. Init
 * 3. Purchase Flow
 */
public class GoogleBillingActivity extends Activity {
    /**
     * Created in onCreate and shared by all the listeners; disposed and set to null in onDestroy.
     */
    private IabHelper mHelper = null;
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /**
     * Gates logDebug; until initPurchaseParams reads the extra, debug output is off.
     */
    private boolean mIsDebug = false;
    private String mCallbackUrl;
    private String mProductId;
    private String mUserId;
    private String mCallbackClass;
    private String mCallbackMethod;

    /**
     * Set to this in onCreate so the anonymous listeners can pass the Activity to
     * launchPurchaseFlow and call finish on it.
     */
    private Activity mActivity;

    // Initialize IAB Helper
    IabHelper.OnIabSetupFinishedListener iabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            logDebug("Google IAB init completed: " + result);

            // Verify that the setup completed successfully and is ready for querying
            if (result.isSuccess()) {
                // The next step continues in mGotInventoryListener.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
            else {
                resetPurchaseParams();
                logDebug("Fail to set up IABHelper. Abort payment.");
                // Ending here sends nothing to Unity or to the backend.
                mActivity.finish();
            }
        }
    };

    // Query existing products
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            logDebug("Query inventory completed: " + result);

            // Need to consume existing purchase of the same product, which has been charged successfully before
            if (result.isFailure()) {
                resetPurchaseParams();
                // handle error
                mActivity.finish();
            }
            else {
                // The earlier purchase is only consumed here; it is not reported to Unity or to
                // the backend, and the new purchase starts only after the consume succeeds.
                if (inventory.hasPurchase(mProductId)) {
                    mHelper.consumeAsync(inventory.getPurchase(mProductId), mConsumeFinishedListenerBeforePurchase);
                }
                else {
                    // Start to charge
                    mHelper.launchPurchaseFlow(
                            mActivity,
                            mProductId,
                            RC_REQUEST,
                            mPurchaseFinishedListener,
                            getDeveloperPayload());
                }
            }
        }
    };

    // Purchase process completed
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            logDebug("Purchase completed: " + result + ", purchase: " + purchase);

            if (result.isSuccess()) {
                logDebug("Purchase successful. Provisioning.");

                // Only the JSON is percent-encoded; the signature is inserted as it is. For
                // example, original JSON {"a":1} gives data=%7B%22a%22%3A1%7D&sign= followed by
                // the signature.
                String orderContent = String.format("data=%s&sign=%s",
                        Utilities.urlEncode(purchase.getOriginalJson()),
                        purchase.getSignature()
                        );

                // Callback to Unity3d
                PaymentCallbackToUnity(orderContent);

                // Notify the backend; a notification that fails is kept and sent with the next one
                new NotifyBackendTask().execute(mCallbackUrl + "?" + orderContent);

                // Consume the purchase
                mHelper.consumeAsync(purchase, mConsumeFinishedListenerAfterPurchase);
            }
            else {
                // Reached for any result that is not a success; nothing is sent to Unity in this
                // case.
                logDebug("Fail to purchase product: " + mProductId);
                // handle error
                resetPurchaseParams();
                mActivity.finish();
            }
        }
    };

    // Callback when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListenerBeforePurchase = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            logDebug(String.format("Consumption completed. Purchase: %s, result: %s", purchase, result));

            // If consume success, launch purchase flow
            if (result.isSuccess()) {
                // Same launch as the direct path in mGotInventoryListener, now that the old copy
                // is gone.
                mHelper.launchPurchaseFlow(mActivity, mProductId, RC_REQUEST, mPurchaseFinishedListener, getDeveloperPayload());
            }
            else {
                resetPurchaseParams();
                mActivity.finish();
            }
        }
    };

    // Callback when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListenerAfterPurchase = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            logDebug(String.format("Consumption completed. Purchase: %s, result: %s", purchase, result));
            // Finishes whether or not the consume succeeded, because the Unity callback and the
            // backend task already ran in mPurchaseFinishedListener.
            resetPurchaseParams();
            mActivity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // Without extras the activity ends before any helper exists, so onDestroy finds mHelper
        // null and returns early.
        if (!initPurchaseParams()) {
            finish();
            return;
        }

        // An exception while the helper is being built or set up ends the purchase silently, the
        // same way the failure listeners do.
        try {
            mHelper = new IabHelper(this, "");

            // enable debug logging (for a production application, you should set this to false)
            mHelper.enableDebugLogging(mIsDebug, Utilities.TAG);

            // Initializes setup
            mHelper.startSetup(iabSetupFinishedListener);
        }
        catch (Exception e) {
            e.printStackTrace();
            resetPurchaseParams();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logDebug("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);

        // mHelper is null when init failed or the activity was already destroyed.
        if (mHelper != null) {
            // The result is logged either way; the activity finishes afterwards in both cases.
            if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
                logDebug("onActivityResult handled by IABUtil.");
            }
            else {
                logDebug("onActivityResult mGoogleIAB handle return false.");
            }
        }

        // Finish current activity
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper == null) {
            return;
        }
        // Disposed only once; the null assignment makes a later call return early.
        mHelper.dispose();
        mHelper = null;
    }

    private boolean initPurchaseParams() {
        // Load arguments from intent
        Bundle bundle = getIntent().getExtras();

        // If null, return to previous state
        if (bundle == null) {
            logWarning("Empty Extra parameters from intent.");
            return false;
        }

        // A missing boolean reads as false and a missing string as null, so mProductId or
        // mCallbackUrl can be null here.
        mIsDebug = bundle.getBoolean(GoogleBilling.IS_DEBUG);
        mCallbackUrl = bundle.getString(GoogleBilling.CALLBACK_URL);
        mProductId = bundle.getString(GoogleBilling.PRODUCT_ID);
        mUserId = bundle.getString(GoogleBilling.USER_ID);

        mCallbackClass = bundle.getString(GoogleBilling.CALLBACK_CLASS);
        mCallbackMethod = bundle.getString(GoogleBilling.CALLBACK_METHOD);

        // Returns true as long as extras exist, even if some values are missing.
        return true;
    }

    /**
     * Verbose logger
     * @param msg logger message
     */
    private void logDebug(String msg) {
        if (mIsDebug) {
            Log.d(Utilities.TAG, msg);
        }
    }

    /**
     * Logger for information that will be logged anyway.
     * @param msg logger message
     */
    private void logWarning(String msg) {
        Log.w(Utilities.TAG, msg);
    }

    /**
     * Identify the payment user
     * @return user id
     */
    private String getDeveloperPayload() {
        // The user id travels with the purchase as its developer payload.
        return mUserId;
    }

    /**
     * Reset default parameters. Called in the following conditions.
     * 1. Fail to set up IAP helper;
     * 2. Fail to query inventory;
     * 3. Fail to purchase;
     * 4. Attempt to consume before purchase fail;
     * 5. Purchase complete, consume process complete.
     */
    private void resetPurchaseParams() {
        // Only the URL, product and user are cleared; the callback names and the debug flag keep
        // their values.
        mCallbackUrl = "";
        mProductId = "";
        mUserId = "";
    }

    private void PaymentCallbackToUnity(String callbackMsg) {
        logDebug(String.format("Callback to Unity3d: %s.%s(%s)", mCallbackClass, mCallbackMethod, callbackMsg));
        // Skips the call when any part is null or empty, which is how the "" set by
        // GoogleBilling.pay turns the callback off.
        if (mCallbackClass == null || mCallbackClass.isEmpty()
                || mCallbackMethod == null || mCallbackMethod.isEmpty()
                || callbackMsg == null || callbackMsg.isEmpty()) {
            return;
        }

        UnityPlayer.UnitySendMessage(mCallbackClass, mCallbackMethod, callbackMsg);
        logDebug("Callback to Unity3d completed.");
    }

}
