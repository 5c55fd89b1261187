package com.pingplusplus.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Ping++ payment SDK, a payment service that can't be had. createPayment opens
 * PaymentActivity, which answers the calling Activity's onActivityResult with "pay_result":
 * "cancel" (unpaid), unless a test's own call to answerWith sets another result.
 */
public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1000;

    static String answer = "cancel";

    private Pingpp() {
    }

    public static void createPayment(Context activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class).putExtra("charge", charge);
        ((Activity) activity).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** For tests only: the pay_result that the next payments give ("success", "fail", ...). */
    public static void answerWith(String payResult) {
        answer = payResult;
    }
}
