package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.8's source of a media file (see com.google.android.exoplayer2.Player): it holds the address. */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private boolean released;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void releaseSource() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
