// Stand-in for the WeChat Open SDK, which only hands over to the WeChat app, and that can't run here.
// Its IWXAPI logs each request it is given under the tag "WeChat" and keeps the last one for
// tests to read; it never answers a payment by itself. An intent that carries a response
// (EXTRA_TYPE and EXTRA_ERR_CODE), as WeChat would send, is handed to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ERR_CODE = "errCode";

    // The last request sent, for tests to read.
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * The context, app id and checkSignature are all ignored.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true here; the real registerApp can return false, as when WeChat is not
                // installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // No checkArgs validation happens here; the real sendReq returns false for a
                // request that fails it.
                Log.i("WeChat", describe(req));
                lastReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, 0)));
                return true;
            }
        };
    }

    private static String describe(BaseReq req) {
        String s = "type " + req.getType() + ", transaction " + req.transaction;
        if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            return s + ", appId " + pay.appId + ", partnerId " + pay.partnerId + ", prepayId " + pay.prepayId
                    + ", package " + pay.packageValue + ", nonceStr " + pay.nonceStr
                    + ", timeStamp " + pay.timeStamp + ", sign " + pay.sign;
        }
        SendMessageToWX.Req send = (SendMessageToWX.Req) req;
        Object media = send.message.mediaObject;
        s += ", scene " + send.scene;
        if (media instanceof WXTextObject) {
            s += ", text " + ((WXTextObject) media).text;
        } else if (media instanceof WXImageObject) {
            s += ", image " + ((WXImageObject) media).imagePath;
        }
        return s + ", description " + send.message.description
                + ", thumbnail " + (send.message.thumbData == null ? 0 : send.message.thumbData.length) + " bytes";
    }
}
