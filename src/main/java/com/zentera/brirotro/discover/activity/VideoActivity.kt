/*
 * Shows a video playback screen opened through the companion start method, which puts the video
 * path and an optional cover URL into the intent. initData reads both extras back, gives them to
 * the video view, and starts playback 200 ms later on a Handler. The back icon closes the screen.
 */
package com.zentera.brirotro.discover.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.view.VideoView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.discover_video_ac.*

/**
 *desc视频播放Acitivity
 */
public class VideoActivity : BaseActivity() {
    override fun layoutId() = R.layout.discover_video_ac

    companion object {
        /**
         * Returns without opening anything when path is null or empty, so the screen is only
         * opened with a path. coverUrl may be null.
         */
        public fun start(context: Context, path: String?, coverUrl: String? = null) {
            if (TextUtils.isEmpty(path)) {
                return
            }
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("videoPath", path)
            intent.putExtra("coverUrl", coverUrl)
            context.startActivity(intent)
        }
    }

    override fun initView() {
    }

    override fun initData() {
        val coverUrl = intent.getStringExtra("coverUrl")
        videoView.setPath(intent.getStringExtra("videoPath"))
        // The cover is set only when a non-empty cover URL was passed. Otherwise the view is left
        // with its own default.
        if (!TextUtils.isEmpty(coverUrl)) {
            videoView.setCoverPath(coverUrl)
        }

        Handler().postDelayed(Runnable {
            GoldenLogger.error("play----pause----initData")
            videoView.play()
        }, 200)
        ivBack.setOnClickListener{
            finish()
        }
    }

}
