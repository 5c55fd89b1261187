package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK, a payment service that can't be had. payV2 takes no payment: its
 * resultStatus is "6001" (the user left without paying) unless a test's own call to answerWith
 * sets another status.
 */
public class PayTask {
    private static String answer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        return result;
    }

    /** For tests only: the resultStatus that the next payments give. */
    public static void answerWith(String resultStatus) {
        answer = resultStatus;
    }
}
