/*
 * Entry point called from Unity. initial stores the activity and the debug flag and loads the
 * backend notifications saved earlier. pay then packs its arguments into Intent extras under the
 * key constants and starts GoogleBillingActivity, which reads them back under the same names.
 * initial must run before pay, because pay dereferences _activity.
 */
package com.landaRen.HSoDv2.Google;

import android.app.Activity;
import android.content.Intent;

import java.security.InvalidParameterException;

/**
 * Purchase Step:
 * 1. initialize ---- public void initial(Activity activity, boolean isDebug)
 * 2. call pay method from unity3d
 * 2.1 Passing Param type: String
 * 2.2 Param sequence: callbackHost, productId, userId, callbackClassName, callbackMethodName
 */
public class GoogleBilling {
    /**
     * These key strings are read by GoogleBillingActivity.initPurchaseParams through the same
     * static fields, so both sides always use the same names.
     */
    public static String APP_KEY = "APP_KEY";
    public static String IS_DEBUG = "IS_DEBUG";
    public static String CALLBACK_URL = "CALLBACK_URL";
    public static String PRODUCT_ID = "PRODUCT_ID";
    public static String USER_ID = "USER_ID";
    public static String CALLBACK_CLASS = "CALLBACK_CLASS";
    public static String CALLBACK_METHOD = "CALLBACK_METHOD";

    private Activity _activity = null;
    private boolean _isDebug = false;

    public void initial(Activity activity, boolean isDebug) {
        if (activity == null) {
            throw new InvalidParameterException("Fail to init GoogleBilling due to null activity");
        }
        _activity = activity;
        _isDebug = isDebug;
        OrderNotificationHandler.init(activity, isDebug);
    }

    public void pay(String callbackHost, String productId, String userId, String callbackClassName, String callbackMethodName) {
        Intent payIntent = new Intent(_activity, GoogleBillingActivity.class);
        // Keeps the intent inside this application's own package.
        payIntent.setPackage(_activity.getPackageName());

        payIntent.putExtra(IS_DEBUG, _isDebug);
        payIntent.putExtra(CALLBACK_URL, callbackHost);
        payIntent.putExtra(PRODUCT_ID, productId);
        payIntent.putExtra(USER_ID, userId);
        // A null class or method name becomes "", which PaymentCallbackToUnity treats as a request
        // for no Unity callback.
        payIntent.putExtra(CALLBACK_CLASS, (callbackClassName == null) ? "" : callbackClassName);
        payIntent.putExtra(CALLBACK_METHOD, (callbackMethodName == null) ? "" : callbackMethodName);

        _activity.startActivity(payIntent);
    }
}
