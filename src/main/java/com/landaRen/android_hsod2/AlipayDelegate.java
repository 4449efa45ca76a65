/*
 * Runs an Alipay payment on its own thread and converts the result status into a Unity success,
 * cancel or fail code. The result goes to the class and method passed into that call.
 */
package com.landaRen.android_hsod2;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayDelegate
{

	private Activity currentActivity;
	private Handler mHandler;
	
	public AlipayDelegate(
			Activity activity, Handler h) {
		currentActivity = activity;
		mHandler = h;
	}

	public void pay(final String orderInfo, final String callbackClass, final String callbackMethod)
	{
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				PayTask alipay = new PayTask(currentActivity);
				// payV2 blocks until the user finishes or leaves the payment, which is why the
				// runnable runs on a new thread.
				Map<String, String> result = alipay.payV2(orderInfo,true);
				AliPayResult payResult = new AliPayResult(result);
				String resultStatus = payResult.getResultStatus();
				//状态码处理，按需处理返回结果信息
				if (TextUtils.equals(resultStatus, "9000")) {
					// The callback is sent from the background thread, not from the UI thread.
					UnityUtils.callbackToUnity(UnityUtils.RESPONSE_SUCCESS, callbackClass, callbackMethod);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					UnityUtils.callbackToUnity(UnityUtils.RESPONSE_CANCEL, callbackClass, callbackMethod);
				} else {
					UnityUtils.callbackToUnity(UnityUtils.RESPONSE_FAIL, callbackClass, callbackMethod);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
