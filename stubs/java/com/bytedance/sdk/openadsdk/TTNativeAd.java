package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for the Pangle (ByteDance) open ad SDK, which is outside code that can't be had: no ad is available. A native ad, as the app binds one. */
public interface TTNativeAd {
    TTImage getIcon();

    String getTitle();

    String getDescription();

    String getButtonText();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
