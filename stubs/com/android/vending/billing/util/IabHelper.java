// Stand-in for the Google Play billing helper: Google Play can't run here.
// Set-up, inventory queries and consumption answer at once; a purchase is made only
// by the purchase screen's answer that reaches handleActivityResult (here, a test's
// own call), never by this class itself. Owned purchases are kept for all helpers,
// as Play keeps them, until consumed.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    private static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();

    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The context and key are ignored here; the real helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), new Inventory(sOwned));
    }

    /**
     * No purchase screen is started, unlike the real helper, which starts Google Play's purchase
     * intent; nothing here checks that set-up finished.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Purchase screen for " + sku + ", payload " + extraData);
        mRequestCode = requestCode;
        mPurchaseListener = listener;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        Purchase purchase = null;
        // The signature is kept but never verified against the public key, as the real helper
        // does.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("INAPP_PURCHASE_DATA")) {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                sOwned.put(purchase.getSku(), purchase);
            } catch (JSONException e) {
                logDebug("Bad purchase data: " + e.getMessage());
            }
        }
        listener.onIabPurchaseFinished(new IabResult(purchase != null,
                purchase != null ? "Success" : "Purchase not made, result code " + resultCode), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = sOwned.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, new IabResult(owned,
                (owned ? "Consumed " : "Item not owned: ") + purchase.getSku()));
    }

    public void dispose() {
        logDebug("Disposing.");
        mPurchaseListener = null;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }
}
