package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.8's media source (see com.google.android.exoplayer2.Player). */
public interface MediaSource {
    void releaseSource();
}
