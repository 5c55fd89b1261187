package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.8's player (see Player). Nothing is decoded: a prepared source is ready
 * at once with an unknown length, and while it plays the position runs with the clock. The
 * player keeps its play/pause state, position and repeat mode and tells its listeners of each
 * change, as the real one does.
 */
public class SimpleExoPlayer {

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private MediaSource source;
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = Player.REPEAT_MODE_OFF;
    private long position;
    private long playingSince;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        source = mediaSource;
        if (resetPosition) {
            position = 0;
            playingSince = SystemClock.elapsedRealtime();
        }
        setState(Player.STATE_BUFFERING);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onTimelineChanged(new Timeline(1), null, Player.TIMELINE_CHANGE_REASON_PREPARED);
        }
        setState(Player.STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        position = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
        playingSince = SystemClock.elapsedRealtime();
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
    }

    public long getCurrentPosition() {
        if (playWhenReady && state == Player.STATE_READY) {
            return position + SystemClock.elapsedRealtime() - playingSince;
        }
        return position;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    /** The length of the media, which is not read here. */
    public long getDuration() {
        return TIME_UNSET;
    }

    public PlaybackParameters getPlaybackParameters() {
        return PlaybackParameters.DEFAULT;
    }

    public void stop() {
        position = getCurrentPosition();
        source = null;
        setState(Player.STATE_IDLE);
    }

    public void release() {
        stop();
        released = true;
        listeners.clear();
        videoListeners.clear();
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
