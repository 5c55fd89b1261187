package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the Pangle (ByteDance) open ad SDK, which is outside code that can't be had: no ad is available. A full-screen video ad shown between the app's own videos. */
public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    View getAdView();
}
