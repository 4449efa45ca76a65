/*
 * Helpers for the billing package: a log tag and a debug logger, a percent-encoder used to build
 * the order query string, and an HTTP request whose boolean result decides whether
 * OrderNotificationHandler drops a queued notification.
 */
package com.landaRen.HSoDv2.Google;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class Utilities {
    /**
     * Used by every logger in the package and passed to IabHelper's debug logging.
     */
    public static final String TAG = "MiHoYoGoogleBilling";

    /**
     * Transfer string to URL encoded string.
     * @param instr string to encode
     * @return encoded string, empty for null input
     */
    public static String urlEncode(String instr) {
        String strReturn = "";
        if (instr == null) {
            return strReturn;
        }

        // URL encode
        for (int i = 0; i < instr.length(); i++) {
            char cur = instr.charAt(i);
            // Only ASCII letters and digits are kept; everything else, including '-', '.' and
            // space, becomes %XX.
            if ((cur >= 'a' && cur <= 'z') || (cur >= 'A' && cur <= 'Z') || (cur >= '0' && cur <= '9')) {
                strReturn += cur;
            }
            else {
                strReturn += "%";
                // The two hex digits come from the char value: '"' is 34, 34/16 = 2 and 34%16 = 2,
                // giving "%22".
                strReturn += "0123456789ABCDEF".charAt(cur / 16);
                strReturn += "0123456789ABCDEF".charAt(cur % 16);
            }
        }

        return strReturn;
    }

    /**
     * Verbose logger
     * @param msg logger message
     */
    public static void logDebug(boolean isDebug, String msg) {
        if (isDebug) {
            Log.d(Utilities.TAG, msg);
        }
    }

    /**
     * Sends a GET request to the url; true if the server answered with HTTP 200.
     */
    public static boolean postUrl(String url, boolean isDebug) {
        logDebug(isDebug, "postUrl=" + url);

        HttpURLConnection connection = null;
        BufferedReader in = null;

        boolean bRet = false;
        try {
            // Despite the method's name, this is a GET, and the order data travels in the URL's
            // query string.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10-second limits on both connecting and reading; running out of time throws, which
            // ends up returning false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            int retCode = connection.getResponseCode();
            logDebug(isDebug, "retcode=" + retCode);
            // Only 200 counts as delivered; any other code, even another 2xx, returns false and
            // keeps the notification queued.
            if (retCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer content = new StringBuffer();
                String line;
                // The body is read only so it can be logged.
                while ((line = in.readLine()) != null) {
                    content.append(line);
                }
                logDebug(isDebug, "final result=" + content);
                bRet = true;
            }
        }
        catch (Exception e) {
            // Any failure, whether a malformed URL, a timeout or an I/O error, is reported as
            // false instead of being thrown.
            e.printStackTrace();

            bRet = false;
        }
        finally {
            safeCloseBufferedReader(in);
        }
        return bRet;
    }

    private static void safeCloseBufferedReader(BufferedReader in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
