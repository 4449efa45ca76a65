// Stand-in for the Alipay SDK, which only hands over to the Alipay app, and that
// can't run here: every payment answers unpaid (cancelled, "6001") unless a test
// has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String nextResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored; the real result map also holds result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", nextResultStatus);
        nextResultStatus = UNPAID;
        return result;
    }

    // For tests alone: the resultStatus of the next payment's answer.
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}
