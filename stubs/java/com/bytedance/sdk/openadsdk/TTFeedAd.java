package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (ByteDance) open ad SDK, which is outside code that can't be had: no ad is available. A feed ad with a video. */
public interface TTFeedAd extends TTNativeAd {
    TTImage getVideoCoverImage();

    void setVideoAdListener(VideoAdListener listener);

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);
    }
}
