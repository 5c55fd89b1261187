/*
 * Plays short asset audio clips through one looping MediaPlayer and applies the mute flag before
 * it starts playback. play switches clips by resetting the player and preparing the new asset. It
 * restarts the current clip only when the clip is idle and more than two seconds have passed since
 * its last completion. While either light-level clip is playing, other clips cannot cut it off.
 * After release, play, pause and resume do nothing and isPlaying returns false.
 */
package com.brirotro.face.detect;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.logging.ErrorLogger;

import java.io.IOException;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private final Context context;
    private MediaPlayer player;

    private String currentPath = "";
    /**
     * Set by the completion listener. play compares against it to space out repeats of the same
     * clip.
     */
    private long lastCompletionTime = 0;

    private boolean muted = false;

    AudioPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                lastCompletionTime = System.currentTimeMillis();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts here once preparation finishes, so play does not start a newly
                // loaded clip itself.
                mediaPlayer.start();
            }
        });
    }

    /**
     * 播放指定语音内容; 内容赋值, 若相同, 继续播放, 不相同, 停止播放, 开启另一个;
     */
    public void play(String path) {
        if (player == null) return;
        applyVolume();
        if (currentPath.equals(path)) {
            // 播放相同音频
            if (player.isPlaying()) {
                // 仍然在播放, 不响应
                return;
            }
            // Example: if the clip completed at 10,000 ms, a call at 11,500 ms does nothing, while
            // a call at 12,100 ms restarts it.
            if (System.currentTimeMillis() - lastCompletionTime > 2000) {
                applyVolume();
                player.start();
            }
            return;
        }

        // While a light clip plays, other clips are dropped, not queued. One light clip can still
        // replace the other.
        if ((currentPath.equals("skin_detect_tip/light_not_enough.m4a")
                || currentPath.equals("skin_detect_tip/light_enough.m4a"))
                && !path.equals("skin_detect_tip/light_not_enough.m4a")
                && !path.equals("skin_detect_tip/light_enough.m4a")
                && player.isPlaying()) {
            // 光线语音播完后才播其他语音
            return;
        }
        // reset returns the player to idle so a new data source can be set. The asset is read
        // through its file descriptor, offset and length.
        player.reset();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // The path is recorded before prepare. If prepare throws, the path is cleared so the
            // next play of the same path prepares it again.
            currentPath = path;
            player.prepare();
            applyVolume();
        } catch (IOException e) {
            currentPath = "";
            ErrorLogger.log(e);
        }
    }

    public void release() {
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
    }

    void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    void setMuted(boolean muted) {
        this.muted = muted;
        player.setVolume(this.muted ? 0 : 1, this.muted ? 0 : 1);
        player.start();
    }

    private void applyVolume() {
        player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    void resume() {
        if (player != null) {
            player.start();
        }
    }
}
