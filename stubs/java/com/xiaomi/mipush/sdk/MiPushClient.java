package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for the Xiaomi push SDK, a push service that can't be had: nothing registers. */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }
}
