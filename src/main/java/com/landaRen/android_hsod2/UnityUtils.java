/*
 * Holds the shared result codes and the bridge to Unity. callbackToUnity validates its arguments
 * and sends one string message through UnityPlayer.UnitySendMessage, and logDebug writes to logcat
 * only when debugging is on.
 */
package com.landaRen.android_hsod2;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityUtils
{
	/**
	 * Defaults to false, so nothing is logged until some code sets it to true.
	 */
	public static boolean isDebug = false;
	public static final String LOG_TAG = "miHoYo";

	/**
	 * The codes are sent to Unity as strings.
	 */
	public static final String RESPONSE_SUCCESS = "1";
	public static final String RESPONSE_FAIL = "0";
	public static final String RESPONSE_CANCEL = "2";
	public static final String RESPONSE_UNKNOWN = "3";

	/**
	 * print message to console
	 * @param msg the message to print
	 */
	public static void logDebug(String msg)
	{
		if (isDebug && isValidString(msg))
		{
			Log.d(LOG_TAG, msg);
		}
	}

	/**
	 * make callback to Unity3d with message
	 * @param response the response argument
	 * @param callbackClass the Unity3d's callback class
	 * @param callbackMethod the Unity3d's callback method
	 */
	public static void callbackToUnity(String response, String callbackClass, String callbackMethod)
	{
		// This is logged before validation, so invalid calls are logged as well.
		logDebug(String.format("Callback to Unity3d: %s.%s(%s)", callbackClass, callbackMethod, response));
		// Any null or empty argument skips the send. For example, the empty default in
		// WeixinPayDelegate.callbackClass is skipped.
		if (isValidString(callbackClass) && isValidString(callbackMethod) && isValidString(response))
		{
			UnityPlayer.UnitySendMessage(callbackClass, callbackMethod, response);
			logDebug("Callback to Unity3d completed.");
		}
		else
		{
			logDebug("Invalid parameters to Unity3d");
		}
	}

	/**
	 * check if the source string is neither null nor empty
	 * @param source the source string
	 * @return if the source string is neither null nor empty
     */
	private static boolean isValidString(String source)
	{
		// Treats null and the empty string the same way.
		return !(source == null || source.isEmpty());
	}
}
