package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8's data source (see com.google.android.exoplayer2.Player). */
public interface DataSource {
    interface Factory {
    }
}
