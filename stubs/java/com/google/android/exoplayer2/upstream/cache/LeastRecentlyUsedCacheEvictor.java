package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer 2.8's cache evictor (see com.google.android.exoplayer2.Player): it holds the size limit. */
public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public long getMaxBytes() {
        return maxBytes;
    }
}
