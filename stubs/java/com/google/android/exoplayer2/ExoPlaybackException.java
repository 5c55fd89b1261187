package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8's playback error (see Player): the stand-in player raises none. */
public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
