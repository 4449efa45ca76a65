/*
 * On AsyncTask's background thread, queues the first URL if one was given and then retries every
 * queued notification, so ones that failed earlier are sent again too.
 */
package com.landaRen.HSoDv2.Google;

import android.os.AsyncTask;

// Notice to backend
class NotifyBackendTask extends AsyncTask<String, Void, Void> {

    @Override
    public Void doInBackground(String... urls) {

        if (null != urls && urls.length > 0) {
            OrderNotificationHandler.addNotification(urls[0]);
        }

        OrderNotificationHandler.sendNotifications();

        return null;
    }

}
