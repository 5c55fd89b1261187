package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (ByteDance) open ad SDK, which is outside code that can't be had: no ad is available. Asks for no permission, since it shows nothing. */
public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
    }
}
