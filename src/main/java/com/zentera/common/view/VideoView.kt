/*
 * Wraps an ExoPlayer PlayerView with a cover image, a play button and a spinning loading icon, and
 * keeps those overlays in step with the player's state. init inflates the layout and builds the
 * player once. setPath then prepares a looping media source that reads through a per-video disk
 * cache, while play and pause only flip playWhenReady. The player's event listener shows or hides
 * the cover, button and spinner, counts finished loops in playCount and, while a progress listener
 * is set, drives a self-rescheduling updateProgress runnable. Visibility and window callbacks
 * pause playback or resume it under autoPlay, and release frees the player and cache at the end.
 */
package com.zentera.common.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.zentera.brirotro.R

import java.io.File

import com.bumptech.glide.request.target.SimpleTarget

/**
 * 视频
 */
class VideoView : RelativeLayout {

    /**
     * Bound with findViewById in init right after inflation; the !! there fails construction if
     * the layout lacks any of these ids.
     */
    private lateinit var playerView: PlayerView
    private lateinit var ivCover: ImageView
    private lateinit var ivPlay: ImageView
    private lateinit var ivLoading: ImageView

    /**
     * Created once in init and freed only by release; each setPath reuses it for the new video.
     */
    private lateinit var player: SimpleExoPlayer

    private var iconPlay: Int = 0
    /**
     * Counts completed loops: onPositionDiscontinuity adds one, while setPath, playReset and a
     * hidden window set it back to 0.
     */
    var playCount: Int = 0
        private set // 播放次数
    var autoPlay: Boolean = false // 是否自动播放

    private var uri: Uri? = null
    private var coverUrl: String? = null
    private var bmp: Bitmap? = null
    /**
     * Set and cleared by the attach callbacks; updateProgress neither reports nor reschedules
     * unless it is true.
     */
    private var hasAttachedToWindow: Boolean = false

    private lateinit var animLoading: Animation
    /**
     * Kept so the next setPath can release the previous source before building a new one.
     */
    private var mediaSource: ExtractorMediaSource? = null
    /**
     * The cache behind the current mediaSource; replaced by setPath and released by release.
     */
    private var videoCache: SimpleCache? = null

    var playListener: (() -> Unit)? = null
    var playProgressListener: ((Int, Long) -> Unit)? = null // 播放次数, 播放时间
    var playFinishListener: (() -> Unit)? = null
    /**
     * Called from onWindowVisibilityChanged with this view and the new window visibility, before
     * play or pause is applied.
     */
    var visibilityChangeListener: ((videoView: VideoView, visibility: Int) -> Unit)? =
        null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Order matters: views must be inflated and bound before the animation, attributes and
     * listeners touch them, and the player must exist before initListener registers on it.
     */
    private fun init(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.player_view, this)

        playerView = findViewById(R.id.playerView)!!
        ivCover = findViewById(R.id.ivCover)!!
        ivPlay = findViewById(R.id.ivPlay)!!
        ivLoading = findViewById(R.id.ivLoading)!!

        // One full turn about the icon's centre per second, at constant speed and repeated without
        // end while buffering.
        animLoading = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        val interpolator = LinearInterpolator()
        animLoading.interpolator = interpolator
        animLoading.duration = 1000
        animLoading.repeatCount = Animation.INFINITE
        animLoading.fillAfter = false
        ivLoading.animation = animLoading

        // Reads autoPlay from index 0 and the play icon from index 1 of the VideoView styleable; a
        // missing icon gives resource 0.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoView, defStyleAttr, 0)
        iconPlay = typedArray.getResourceId(1, 0)
        autoPlay = typedArray.getBoolean(0, false)
        typedArray.recycle()

        ivPlay.setImageResource(iconPlay)

        val trackSelector = DefaultTrackSelector()
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)

        playerView.player = player
        // Each video loops, and every wrap back to the start arrives as a position discontinuity
        // that bumps playCount.
        player.repeatMode = Player.REPEAT_MODE_ONE
        setKeepScreenOn(true)
        // With the built-in controller hidden, the cover and play button are the tap targets; the
        // cover takes focus to receive them.
        playerView.useController = false
        ivCover.isFocusable = true
        ivCover.isClickable = true
        ivCover.requestFocus()

        initListener()

        // The loading icon starts hidden and still; the state listener shows and spins it only
        // while buffering with playWhenReady set.
        ivLoading.animation.cancel()
        ivLoading.visibility = View.GONE
    }

    private fun initListener() {
        ivPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                play()
            }
        })
        // Tapping the cover pauses when playWhenReady is set and plays otherwise;
        // setOnClickListener below replaces this handler.
        ivCover.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isPlaying()) {
                    pause()
                } else {
                    play()
                }
            }
        })

        player.addVideoListener(VideoSizeListener())

        player.addListener(object : Player.EventListener {
            // A timeline change, such as a newly prepared source, reports progress and starts the
            // refresh loop when a progress listener is set.
            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
                if (playProgressListener != null) {
                    updateProgress()
                }
            }


            override fun onTracksChanged(
                trackGroups: TrackGroupArray?,
                trackSelections: TrackSelectionArray?
            ) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playProgressListener != null) {
                    updateProgress()
                }

                // While playback is wanted, buffering shows the spinner and READY hides spinner,
                // button and cover; in other states the cover is opaque only at position 0, so a
                // started video shows its current frame.
                if (playWhenReady) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            ivLoading.visibility = View.VISIBLE
                            ivLoading.startAnimation(animLoading)
                        }

                        Player.STATE_READY -> {
                            ivLoading.clearAnimation()
                            ivLoading.visibility = View.GONE
                            ivPlay.visibility = View.GONE
                            ivCover.isFocusable = true
                            ivCover.isClickable = true
                            ivCover.requestFocus()
                            // Alpha 0 instead of GONE keeps the cover clickable and focused, so
                            // taps over the playing video still reach its handler.
                            ivCover.alpha = 0f
                        }

                        else -> {
                            ivLoading.clearAnimation()
                            ivLoading.visibility = View.GONE
                            if (player.currentPosition == 0L) {
                                ivCover.alpha = 1f
                            } else {
                                ivCover.alpha = 0f
                            }
                        }
                    }
                } else {
                    // Paused: the play button returns, and the cover hides the frame only when
                    // playback is still at 0.
                    ivLoading.clearAnimation()
                    ivLoading.visibility = View.GONE
                    ivPlay.visibility = View.VISIBLE
                    if (player.currentPosition == 0L) {
                        ivCover.alpha = 1f
                    } else {
                        ivCover.alpha = 0f
                    }
                }
            }

            override fun onSeekProcessed() {
            }

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onShuffleModeEnabledChanged(isLooping: Boolean) {
            }

            override fun onPlayerError(error: com.google.android.exoplayer2.ExoPlaybackException?) {
                // On a player error the cover is shown again over whatever frame was left.
                ivCover.alpha = 1f
            }

            override fun onRepeatModeChanged(position: Int) {
            }

            override fun onPositionDiscontinuity(repeatMode: Int) {
                // The value 0 is counted as the end of a pass before the loop restarts; it adds to
                // playCount and calls playFinishListener, while every discontinuity refreshes
                // progress.
                if (repeatMode == 0) {
                    playCount++
                    if (playFinishListener != null) {
                        playFinishListener?.invoke()
                    }
                }

                if (playProgressListener != null) {
                    updateProgress()
                }
            }

        })
    }

    // 设置视频路径 eg: file://
    fun setPath(path: String) {
        // Uri.parse does not validate the string, so a bad path only surfaces later as a player
        // error.
        val uri = Uri.parse(path)
        setPath(uri)
    }

    // 设置视频路径 Uri
    fun setPath(uri: Uri) {
        // Switching videos resets the loop count, and the old source is released before the new
        // one replaces it.
        this.uri = uri
        playCount = 0

        mediaSource?.releaseSource()

        // 视频缓存
        val path = uri.toString()
        // The cache folder is named after the last path segment cut at its first dot, e.g.
        // .../videos/clip.v2.mp4 gives externalCacheDir/clip, so URLs ending in the same file name
        // share a folder.
        val array = path.split("/")
        var name = array.last()
        val index = name.indexOf(".")
        if (index != -1) {
            name = name.substring(0, index)
        }
        val cacheDir = File(context.externalCacheDir, name)
        val dataSourceFactory = DefaultDataSourceFactory(context, "brirotro")
        // Turns off the library's cache folder locking so a folder can be opened again; the
        // previous cache is released before the new SimpleCache is made.
        SimpleCache.disableCacheFolderLocking()
        // Evicts least recently used data once the folder passes 512 MiB (536,870,912 bytes).
        val cacheEvictor = LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024)
        videoCache?.release()
        val cache = SimpleCache(cacheDir, cacheEvictor)
        videoCache = cache
        val cacheDataSourceFactory = CacheDataSourceFactory(cache, dataSourceFactory)
        mediaSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)

        // Prepares from the start, then stays paused at 0 until play() runs, even if the previous
        // video was playing.
        player.prepare(mediaSource, true, false)
        player.playWhenReady = false
        player.seekTo(0L)
    }

    fun setCoverPath(path: String) {
        // Cleared at once so the previous video's cover is not shown while the new one loads.
        ivCover.setImageBitmap(null)
        coverUrl = path
        var url = path
        // Appends the resize parameter with & when a query exists and lacks it, or starts a query
        // with ? otherwise; e.g. a.jpg becomes a.jpg?x-oss-process=image/resize,w_10.
        if (url.contains("?")) {
            if (!url.contains("x-oss-process=image")) {
                url += "&x-oss-process=image/resize,w_10" // 设置封面缩略图清晰度
            }
        } else {
            url += "?x-oss-process=image/resize,w_10" // 设置封面缩略图清晰度
        }

        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(options)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bmp = resource
                    ivCover.setImageBitmap(resource)
                    // Scaling follows the cover's shape: taller than 9:16 zooms the video and
                    // crops the cover, otherwise both fit. E.g. 1080x2340 gives 21060 > 17280 and
                    // zooms; 1080x1920 gives 17280 = 17280 and fits.
                    if (resource.height * 9 > resource.width * 16) {
                        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        ivCover.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                }
            })
    }

    /**
     * Sets only the image; the video resize mode and cover scale type stay as setCoverPath last
     * left them.
     */
    fun setCoverBitmap(bitmap: Bitmap) {
        ivCover.setImageBitmap(bitmap)
    }

    /**
     * Fires for this view or an ancestor: VISIBLE resumes only under autoPlay, any other value
     * pauses and shows the cover.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            if (autoPlay) {
                play()
            }
        } else {
            pause()
            ivCover.alpha = 1f
            // Drops the queued progress refresh.
            removeCallbacks(updateProgressAction)
        }
    }

    /**
     * Like onVisibilityChanged but for the window; it also notifies visibilityChangeListener and,
     * when hidden, resets playCount, leaving the queued progress refresh in place.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visibilityChangeListener?.invoke(this, visibility)
        if (visibility == View.VISIBLE) {
            if (autoPlay) {
                play()
            }
        } else {

            playCount = 0

            pause()
            ivCover.alpha = 1f
        }
    }

    fun pause() {
        // Only clears playWhenReady; the position is kept and the state listener brings back the
        // play button.
        player.playWhenReady = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hasAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hasAttachedToWindow = false

        // Pausing and dropping the queued refresh leaves no work pending for a detached view.
        pause()
        removeCallbacks(updateProgressAction)
    }

    fun release() {
        // The player is not rebuilt anywhere else, so after this the view cannot play again.
        player.stop()
        player.release()
        videoCache?.release()
        videoCache = null
    }

    fun play() {
        // Hides the button at once instead of waiting for the state listener to react.
        player.playWhenReady = true
        if (playListener != null) {
            playListener?.invoke()
        }

        ivPlay.visibility = View.GONE
    }

    fun isPlaying(): Boolean {
        // Reports the requested state, so it is also true while buffering.
        return player.playWhenReady
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        // The cover gets the same listener, which replaces its play/pause toggle from
        // initListener.
        ivCover.setOnClickListener(l)
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
        ivCover.setOnTouchListener(l)
    }

    @Synchronized
    private fun updateProgress() {
        // Reports (playCount, content position in ms), then reschedules itself; it stops when
        // detached or not VISIBLE, and after reporting when the player is idle or ended.
        if (!hasAttachedToWindow || visibility != View.VISIBLE) return

        if (playProgressListener != null) {
            playProgressListener?.invoke(playCount, player.contentPosition) // 播放次数, 播放时间
        }

        val position = player.contentPosition // 当前播放进度
        val state = player.playbackState // 获取播放状态
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            return
        }

        // 1 s applies when paused, buffering, or at speeds of 0.1 or less.
        var delayMs: Long = 1000 // 默认进度刷新间隔为 1s

        if (player.playWhenReady && state == Player.STATE_READY) {
            val speed = player.playbackParameters.speed
            if (speed > 0.1f) {
                if (speed <= 5f) {
                    // At speeds up to 5 the tick aligns to media time: period is 1000 /
                    // round(1/speed), delay is what remains, pushed one period if under a fifth.
                    // E.g. speed 1 at 2300 ms waits 700; at 2900 ms, 100+1000 = 1100; speed 0.5 at
                    // 2300 ms gives 200 / 0.5 = 400.
                    var mediaTimeUpdatePeriodMs = (1000 / Math.max(1, Math.round(1 / speed))).toLong()
                    var mediaTimeDelayMs = mediaTimeUpdatePeriodMs - position % mediaTimeUpdatePeriodMs
                    if (mediaTimeDelayMs < mediaTimeUpdatePeriodMs / 5) {
                        mediaTimeDelayMs += mediaTimeUpdatePeriodMs
                    }
                    delayMs = if (speed == 1f) mediaTimeDelayMs else (mediaTimeDelayMs / speed).toLong()
                } else {
                    delayMs = 200 // 设置加快播放时的进度刷新间隔
                }
            }
        }

        // Removing first keeps a single pending refresh however many events call this.
        removeCallbacks(updateProgressAction)
        postDelayed(updateProgressAction, delayMs)
    }

    /**
     * Posted by updateProgress so the loop continues on the UI thread.
     */
    private val updateProgressAction = Runnable {
        updateProgress()
    }

    fun getVideoDuration(): Long {
        // The player gives a negative unset duration before the source is known; that becomes 0.
        return Math.max(player.duration, 0L)
    }

    fun getCurrentPosition(): Long {
        return player.currentPosition
    }

    fun playReset() {
        // Rewinds and clears the loop count without changing whether playback is requested.
        player.seekTo(0L)
        playCount = 0
    }
}
