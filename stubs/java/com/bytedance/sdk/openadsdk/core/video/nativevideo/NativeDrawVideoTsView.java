package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Pangle (ByteDance) open ad SDK, which is outside code that can't be had: no ad is available. The view that plays a draw ad's video. */
public class NativeDrawVideoTsView extends FrameLayout {
    public NativeDrawVideoTsView(Context context) {
        super(context);
    }
}
