package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8's timeline (see Player): one window per prepared source, or none. */
public final class Timeline {
    public static final Timeline EMPTY = new Timeline(0);

    private final int windowCount;

    Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }
}
