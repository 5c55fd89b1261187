package com.google.android.exoplayer2.video;

/** Stand-in for ExoPlayer 2.8's video listener (see com.google.android.exoplayer2.Player): no frame is rendered, so it is not called. */
public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    default void onRenderedFirstFrame() {
    }
}
