/*
 * Handles the redirect back from WeChat and sends the outcome of a payment to Unity, using the
 * class and method saved in WeixinPayDelegate's static fields. Each launch or re-launch intent
 * goes through api.handleIntent, which dispatches to onReq or onResp, and the activity then
 * closes.
 */
package com.landaRen.HSoDv2Original.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landaRen.android_hsod2.UnityUtils;
import com.landaRen.android_hsod2.WeixinPayDelegate;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The api is only created here, and onNewIntent uses it afterwards.
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_ORIGINAL");
		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent reflects the latest launch.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	private IWXAPI api;
	
	@Override
	public void onReq(BaseReq req) {
		UnityUtils.logDebug("onWX request, req = " + req.getType());
	}
	@Override
	public void onResp(BaseResp resp) {
		UnityUtils.logDebug("onWXPayFinish, errCode = " + resp.errCode);
		
		// 5: pay response
		if (resp.getType()==5) {
			if (String.valueOf(resp.errCode).equals("0")) {
				// If pay never ran, the callback fields are empty and callbackToUnity only logs.
				UnityUtils.callbackToUnity(UnityUtils.RESPONSE_SUCCESS, WeixinPayDelegate.callbackClass, WeixinPayDelegate.callbackMethod);
			} else if (String.valueOf(resp.errCode).equals("-2")) {
				UnityUtils.callbackToUnity(UnityUtils.RESPONSE_CANCEL, WeixinPayDelegate.callbackClass, WeixinPayDelegate.callbackMethod);
			} else {
				UnityUtils.callbackToUnity(UnityUtils.RESPONSE_FAIL, WeixinPayDelegate.callbackClass, WeixinPayDelegate.callbackMethod);
			}
		}
		// The activity closes for every response, including non-pay types.
		finish();
	}
}
