package com.zentera.common.view

import android.util.Log
import com.google.android.exoplayer2.video.VideoListener

/**
 * Told the size of each video the player opens. The view sizes itself from the cover picture, so
 * the size is only logged here.
 */
class VideoSizeListener : VideoListener {
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        Log.d("VideoView", "video size ${width}x$height")
    }
}
