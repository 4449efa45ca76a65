/*
 * Keeps a persistent queue of backend notification URLs. init loads the saved queue from shared
 * preferences. addNotification and removeNotification change the in-memory queue and then rewrite
 * the whole saved string. sendNotifications requests each URL and drops the ones that succeed, so
 * failed ones wait for the next call. init must run first, because saving reads _curActivity.
 */
package com.landaRen.HSoDv2.Google;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.InvalidParameterException;
import java.util.concurrent.ConcurrentLinkedQueue;

// Once receive the payment result, try to inform the backend. If fails, save
// the notification to persistent and wait for the coming inform fires.
class OrderNotificationHandler {
    public static String MIHOYO_SHARED_PREF = "miHoYoPrefs";
    public static String MIHOYO_NOTIFICATIONS = "miHoYoNotification";
    /**
     * urlEncode turns any "|" in the order data into %7C, so the data part of a queued URL never
     * contains this delimiter.
     */
    private static String STRING_DELIMITER = "|";

    /**
     * Concurrent because it is changed from NotifyBackendTask's background thread.
     */
    private static ConcurrentLinkedQueue<String> notificationTasks = new ConcurrentLinkedQueue<String>();

    private static boolean _isDebug = false;

    private static Activity _curActivity = null;

    public static void init(Activity activity, boolean isDebug) {
        if (activity == null) {
            throw new InvalidParameterException("Fail to init OrderNotificationHandler due to null activity");
        }
        _curActivity = activity;
        _isDebug = isDebug;
        initFromSharedPrefs();
    }

    private static void initFromSharedPrefs() {
        SharedPreferences prefs = _curActivity.getSharedPreferences(MIHOYO_SHARED_PREF, Context.MODE_PRIVATE);
        String tasksString = prefs.getString(MIHOYO_NOTIFICATIONS, "");
        Utilities.logDebug(_isDebug, String.format("Saved orders from prefs: %s", tasksString));

        // The delimiter is escaped because split takes a regex, where "|" means alternation.
        // Trailing empty pieces are dropped, so "u1|u2|" yields u1 and u2. An empty saved string
        // yields one empty piece, which is skipped below.
        for (String taskString : tasksString.split("\\" + STRING_DELIMITER)) {
            if (taskString == null || taskString.isEmpty()) {
                continue;
            }

            notificationTasks.add(taskString);
        }
    }

    public static void addNotification(String notification) {
        if (notification == null || notification.isEmpty()) {
            return;
        }
        notificationTasks.add(notification);

        // Get the latest orders and save to shared prefs
        saveNotificationTasks();
    }

    public static void removeNotification(String notification) {
        if (notification == null || notification.isEmpty()) {
            return;
        }
        // Removes one matching entry, compared by equals.
        notificationTasks.remove(notification);

        // Get the latest orders and save to shared prefs
        saveNotificationTasks();
    }

    public static void sendNotifications() {
        if (notificationTasks == null || notificationTasks.isEmpty()) {
            return;
        }

        // Iterates over a snapshot array, so removeNotification can change the queue during the
        // loop; URLs whose request fails stay queued.
        for (String url : notificationTasks.toArray(new String[0])) {
            if (Utilities.postUrl(url, _isDebug)) {
                // Once send success, remove the notification
                removeNotification(url);
            }
        }
    }

    private static void saveNotificationTasks() {
        String tasksString = "";
        if (notificationTasks != null && !notificationTasks.isEmpty()) {
            String[] taskStrings = notificationTasks.toArray(new String[0]);
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < taskStrings.length; i++) {
                // Every entry is followed by the delimiter, giving "u1|u2|", which
                // initFromSharedPrefs splits back apart.
                builder.append(taskStrings[i]);
                builder.append(STRING_DELIMITER);
            }

            tasksString = builder.toString();
        }

        Utilities.logDebug(_isDebug, String.format("Orders to save into prefs: %s", tasksString));
        SharedPreferences prefs = _curActivity.getSharedPreferences(MIHOYO_SHARED_PREF, Context.MODE_PRIVATE);

        // commit writes synchronously, which the background thread can afford.
        prefs.edit()
                .putString(MIHOYO_NOTIFICATIONS, tasksString)
                .commit();
    }
}
