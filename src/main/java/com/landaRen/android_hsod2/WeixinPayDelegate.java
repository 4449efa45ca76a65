/*
 * Builds a WeChat Pay request from server-signed order fields and sends it through an api
 * registered at construction. It also saves the Unity callback target in static fields, which the
 * WeChat result activity reads later.
 */
package com.landaRen.android_hsod2;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPayDelegate
{
	private Activity	currentActivity;
	private Handler		mHandler;
	private IWXAPI		api;
	
	public WeixinPayDelegate(Activity activity, Handler h, String appId) {
		currentActivity = activity;
		mHandler = h;
		
		api = WXAPIFactory.createWXAPI(currentActivity, appId);
		api.registerApp(appId);
	}

	/**
	 * These fields are static so that the separate result activity can reach them. Each pay call
	 * overwrites them, so only the most recent target receives the result.
	 */
	public static String callbackClass = "";
	public static String callbackMethod = "";

	public void pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String callbackClass_, String callbackMethod_) {
		callbackClass = callbackClass_;
		callbackMethod = callbackMethod_;

		PayReq req = new PayReq();
		// This per-call appId is independent of the appId given to the constructor.
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
