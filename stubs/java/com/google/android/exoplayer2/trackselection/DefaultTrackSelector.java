package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8's track selector (see com.google.android.exoplayer2.Player). */
public class DefaultTrackSelector {
}
