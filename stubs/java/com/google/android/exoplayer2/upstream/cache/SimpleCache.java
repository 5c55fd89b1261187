package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** Stand-in for ExoPlayer 2.8's media cache (see com.google.android.exoplayer2.Player): it makes its folder; nothing is stored. */
public final class SimpleCache {
    private final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /** The real cache locks its folder against a second instance; this one has no lock to turn off. */
    public static void disableCacheFolderLocking() {
    }

    /** The real cache lets go of its folder and index here; this one holds neither. */
    public void release() {
    }
}
