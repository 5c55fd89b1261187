package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.8's track groups (see com.google.android.exoplayer2.Player): none are read. */
public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
}
