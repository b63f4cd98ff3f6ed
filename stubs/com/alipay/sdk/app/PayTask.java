/*
 * Stand-in for Alipay's payment SDK: there is no Alipay here to pay through, so every payment
 * ends unpaid, as if the user had cancelled it (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers for the order string: resultStatus "6001" (cancelled), an empty result and a memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available; the payment was not made.");
        return result;
    }
}
