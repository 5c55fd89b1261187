package com.brirotro.video.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zentera.brirotro.R;

import java.io.File;

/**
 * 视频裁剪：预览、缩略图条、起止位置，点击完成后在后台截取
 */
public class VideoCropView extends LinearLayout {

    private static final int THUMB_COUNT = 10;

    private VideoView videoView;
    private SeekBar seekStart;
    private SeekBar seekEnd;
    private TextView tvRange;
    private ThumbAdapter thumbAdapter;
    private CropListener listener;
    private Uri videoUri;
    private long durationMs;

    public VideoCropView(Context context) {
        this(context, null);
    }

    public VideoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.video_crop_view, this);
        videoView = findViewById(R.id.cropVideoView);
        seekStart = findViewById(R.id.seekCropStart);
        seekEnd = findViewById(R.id.seekCropEnd);
        tvRange = findViewById(R.id.tvCropRange);
        RecyclerView recyThumb = findViewById(R.id.recyCropThumb);
        recyThumb.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbAdapter(context);
        recyThumb.setAdapter(thumbAdapter);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 起点不能越过终点
                if (seekStart.getProgress() > seekEnd.getProgress()) {
                    if (seekBar == seekStart) {
                        seekStart.setProgress(seekEnd.getProgress());
                    } else {
                        seekEnd.setProgress(seekStart.getProgress());
                    }
                }
                showRange();
                if (fromUser && seekBar == seekStart) {
                    videoView.seekTo(seekStart.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekStart.setOnSeekBarChangeListener(rangeListener);
        seekEnd.setOnSeekBarChangeListener(rangeListener);
        findViewById(R.id.tvCropDone).setOnClickListener(v -> crop());
    }

    public void setOnTrimVideoListener(CropListener listener) {
        this.listener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
            for (int i = 0; i < THUMB_COUNT; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationMs * 1000 * i / THUMB_COUNT);
                if (frame != null) {
                    thumbAdapter.addBitmap(frame);
                }
            }
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        seekStart.setMax((int) durationMs);
        seekEnd.setMax((int) durationMs);
        seekStart.setProgress(0);
        seekEnd.setProgress((int) durationMs);
        showRange();
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    private void showRange() {
        tvRange.setText(String.format("%.1fs - %.1fs", seekStart.getProgress() / 1000f, seekEnd.getProgress() / 1000f));
    }

    private void crop() {
        if (videoUri == null || listener == null) {
            return;
        }
        videoView.pause();
        File out = new File(getContext().getExternalFilesDir("video"), System.currentTimeMillis() + ".mp4");
        new CropTask(listener).execute(videoUri.getPath(), out.getAbsolutePath(),
                String.valueOf(seekStart.getProgress() / 1000.0), String.valueOf(seekEnd.getProgress() / 1000.0));
    }
}
