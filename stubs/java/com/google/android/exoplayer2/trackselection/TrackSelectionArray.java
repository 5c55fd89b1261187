package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8's selected tracks (see com.google.android.exoplayer2.Player): none are selected. */
public final class TrackSelectionArray {
}
