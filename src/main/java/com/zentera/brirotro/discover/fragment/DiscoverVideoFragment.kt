/*
 * Drives a vertically paged, full-screen video feed. Pages from VideoListPresenter go into a
 * VideoAdapter that sits behind a header row, so adapter position p shows list index p - 1, and
 * whichever item is first visible is played, paused or reset. Scroll and adapter callbacks share a
 * set of fields (current video id, last settled adapter position, per-video progress budget) that
 * fill the gift progress bar of a FabTaskView while playback advances. When the bar is full, the
 * play-end callback asks TaskPresenter to complete the task, and the result opens a guide, a gift
 * animation or an ad. EventBus events update likes, follows, upload progress, task config and
 * login state, and watch time is reported through a reused VideoReportBean.
 */
package com.zentera.brirotro.discover.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import ad.AdLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppCheckBoxDialog
import com.zentera.common.view.AppDialog
import com.zentera.common.view.VideoView
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.ad.activity.SSPAdDialogActivity
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.discover.activity.MyUploadVideoActivity
import com.zentera.brirotro.discover.activity.VideoUploadActivity
import com.zentera.brirotro.discover.adapter.VideoAdapter
import com.zentera.brirotro.discover.bean.EBConcernBean
import com.zentera.brirotro.discover.bean.EBLikeBean
import com.zentera.brirotro.discover.bean.VideoBean
import com.zentera.brirotro.discover.bean.VideoReportBean
import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import app.discover.upload.EBUploadBean
import app.discover.upload.VideoUploadUtils
import com.zentera.brirotro.discover.view.NewUserAwardView
import discover.vp.EBUpdateTaskConfig
import discover.vp.IVideoListView
import discover.vp.IVideoShareInfoView
import discover.vp.IVideoShareView
import discover.vp.IVideoView
import discover.vp.ReportVideoRecordPresenter
import discover.vp.VideoListPresenter
import discover.vp.VideoPresenter
import discover.vp.VideoReportPresenter
import discover.vp.VideoShareInfoPresenter
import discover.vp.VideoShareReportPresenter
import com.zentera.brirotro.framework.BasePageStateFragment
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.GiftAdActivity
import com.zentera.brirotro.index.bean.TaskCompleteModel
import com.zentera.brirotro.index.bean.TaskDialogModel
import app.presenter.ITaskCompleteView
import app.presenter.TaskPresenter
import com.zentera.brirotro.login.bean.EBHasToken
import com.zentera.brirotro.utils.UserUtils
import com.zentera.brirotro.web.activity.PopupWebActivity
import com.zentera.brirotro.web.activity.WebActivity
import com.zentera.brirotro.widget.FabTaskView
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import com.tencent.bugly.crashreport.CrashReport
import extensions.visible
import kotlinx.android.synthetic.main.index_evaluate_video_fragment.*
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.DismissListener
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import recycler.VideoSnapHelper
import app.storage.DensityUtils
import com.zentera.common.utils.NetworkUtils
import app.storage.SPUtils
import app.storage.ToastUtils
import java.util.ArrayList
import kotlin.math.abs

/**
 * Implements the view callbacks of several presenters, so results for lists, single videos, share
 * info and task completion all arrive as overrides below; it registers on EventBus in initView and
 * unregisters in onDestroy.
 */
class DiscoverVideoFragment : BasePageStateFragment(), IVideoListView, ITaskCompleteView, IVideoShareView, IVideoShareInfoView, IVideoView {

    /**
     * Item that was on screen when a login token arrived; fillList moves it to the top of the
     * refreshed first page and then clears it.
     */
    private var beforeLoginCurrentVideoBean:VideoBean? = null
    /**
     * Cleared whenever an idle scroll settles on a new item, so each visit writes the video id
     * into the "videoPlay" preference array at most once.
     */
    private var hasRecordPlayVideo: Boolean = false//每个视频是否已经记录播放过，用于剔除重复播放的记录
    /**
     * Guards the single reportVideoRecord call made once playback passes 5000 ms; cleared on each
     * new item.
     */
    private var hasReportPlayVideo: Boolean = false//每个视频是否已经上报播放记录
    private var hasSetNewItem:Boolean = false
    /**
     * Set from videoId when the bar reaches 100 and sent by requestGift, so the completed task
     * names the video that filled the bar rather than whichever one is playing when the request
     * starts.
     */
    private var finishVideoId: Long = 0//已完成任务的视频ID
    /**
     * Stays true from requestGift until taskComplete, the dialog button, dataError or the
     * adapter's gift-reset callback clears it; while true, no progress accrues and fabClick does
     * nothing.
     */
    private var isRequestGift: Boolean = false//是否正在请求礼品
    /**
     * Lets a drag or fling pause the player only once; the idle state clears it again.
     */
    private var hasStopPlayer: Boolean = false//是否暂停播放了
    /**
     * Copied from giftAd.deferRequirePushAuthority; when it is 1, the next share result event
     * offers the notification prompt once and resets it to 0, and fabClick also resets it.
     */
    private var needApplyNotifyPermission: Int = 0

    /**
     * Page index for the next request; 0 makes fillList replace the list, and each successful fill
     * increments it.
     */
    private var currentPage: Int = 0
    private lateinit var videoListPresenter: VideoListPresenter
    private lateinit var reportVideoRecordPresenter: ReportVideoRecordPresenter

    var adapter: VideoAdapter? = null
    /**
     * getVideoList skips while this is true, and fillList and dataError clear it; onRefresh sets
     * it without checking.
     */
    private var isRequesting: Boolean = false//防止连续下滑触发请求视频
    override fun layoutId(): Int = R.layout.index_evaluate_video_fragment

    override fun setContent(): RelativeLayout = frameContent!!

    /**
     * Loading starts in initDataLazy instead.
     */
    override fun loadData() {

    }

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Playback position in ms at the previous progress tick; the gap to the next tick is what gets
     * converted into gift progress.
     */
    private var lastPlayPosition: Long = 0
    /**
     * While this guide overlay is shown, playVideo and playResetVideo do nothing, and fabClick
     * calls b() on it instead of requesting a gift.
     */
    private var mFancyShowCaseView: FancyShowCaseView? = null
    /**
     * Id of the video being watched; updated both by the idle-scroll handler and by
     * videoProgressListener.
     */
    private var videoId: Long = 0
    /**
     * Task config flag: at 0 a video whose id is already in the "videoPlay" preference array earns
     * no progress again; at 1 countEnable is forced true.
     */
    private var isCountViewed: Int = 0
    private var lastAlbumPermissionState: Boolean = false

    /**
     * Task button of the item on screen; rebound on the first fill and on every idle scroll to a
     * new item, so it is null until the first layout.
     */
    private var fabTask: FabTaskView? = null
    /**
     * Adapter position (header included) of the item last settled on; it starts at 1, the first
     * video below the header, and its list index is lastPosition - 1.
     */
    private var lastPosition: Int = 1
    /**
     * Remaining progress budget of the current video in percent; -1 means no config has arrived
     * yet, and onEventTaskConfigChange or the next new item sets it to maxPercentPerVideo.
     */
    private var lastPlayProgress = -1f
    /**
     * Defaults overwritten from the gift box config: progress starts after startOffset seconds of
     * playback, grows by percentPerSecond per second watched, and one video adds at most
     * maxPercentPerVideo percent.
     */
    private var startOffset = 5
    private var percentPerSecond = 0.667f
    private var maxPercentPerVideo = 40
    /**
     * Makes the layout listener start the first video only once, after the first page has been
     * laid out.
     */
    private var isRecyFirstFillData: Boolean = true

    private lateinit var videoReportPresenter: VideoReportPresenter

    //视频埋点
    private val videoReportBean = VideoReportBean()

    /**
     * False when isCountViewed is 0 and the current video was counted before; checked before any
     * progress is added.
     */
    private var countEnable: Boolean = true

    /**
     * Wires the adapter callbacks and two scroll listeners to the shared fields; most play,
     * progress and reporting logic runs from these callbacks rather than from lifecycle methods.
     */
    override fun initView() {
        super.initView()
        trackPage("/discover")
        EventBus.getDefault().register(this)
        adapter = VideoAdapter(requireActivity())
        layoutManager = LinearLayoutManager(requireActivity())
        recyEvaluateVideo.layoutManager = layoutManager
        (recyEvaluateVideo.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyEvaluateVideo.adapter = adapter
        VideoSnapHelper(80).attachToRecyclerView(recyEvaluateVideo)

        // Adapter events route back here: the play-end callback is what triggers fabClick, so a
        // finished video can request the gift, and the gift-reset callback unlocks another
        // request.
        adapter!!.setOnItemDisplayed { publish() }
        adapter!!.setOnPlayEnd { fabClick() }
        adapter!!.setOnGiftReset { isRequestGift = false }
        // Progress ticks from the playing item, carrying its list index and playback position in
        // ms, drive videoProgressListener.
        adapter!!.setOnItemVisible { view, position, contentPosition ->
            videoProgressListener(view, position, contentPosition)
        }
        // If the id belongs to the current item (list index lastPosition - 1), the list jumps to
        // the following one: with lastPosition 3 it checks list[2] and scrolls to adapter position
        // 4.
        adapter!!.setOnVideoIdCheck { id ->
            if (adapter!!.list[lastPosition - 1].id == id) {
                recyEvaluateVideo.scrollToPosition(lastPosition + 1)
            }
        }

        // When a player is hidden, its watch time is sent in seconds: playCount 2 on a 15000 ms
        // video stopped at 4000 ms gives (2 * 15000 + 4000) / 1000 = 34.
        adapter!!.setOnVideoViewVisibility { videoView, visibility ->
            if (visibility == View.GONE) {
                videoReportBean.playCycle = videoView.playCount
                videoReportBean.playDuration = ((videoReportBean.playCycle * videoView.getVideoDuration() + videoView.getCurrentPosition()) / 1000).toInt()
                videoReportPresenter.videoReport(videoReportBean)
            }
        }

        // The ad entry icon shows only when the global config carries a videoAd; its click routes
        // the configured url through SchemeRouter.
        if (GlobalConfigHolder.getConfig()?.videoAd != null) {
            ivAdEnter.visibility = View.VISIBLE
            ImageLoadUtils.display(ivAdEnter, GlobalConfigHolder.getConfig()!!.videoAd!!.pic)
            ivAdEnter.setOnClickListener { SchemeRouter.navigate(requireActivity(), GlobalConfigHolder.getConfig()!!.videoAd!!.url) }
        }

        // Both upload views open the upload list through onClick.
        progressBarUpload.setOnClickListener(this)
        tvUpload.setOnClickListener(this)

        // Fires when the adapter reports a full bar; the fragment also stores 100 globally and
        // remembers the finishing video for requestGift.
        adapter!!.setOnProgressFull { _ ->
            fabTask?.setProgress(100f)
            GlobalConfigHolder.setProgress(100f)
            finishVideoId = videoId
            fabTask?.setStartShakeAnim(true)
            // The popup shows only while newUserGuide is 1, and 2 is written first so later full
            // bars skip it; taskComplete also writes 2.
            val spValue = SPUtils.getInt("newUserGuide", 0)
            if (spValue == 1) {
                SPUtils.putInt("newUserGuide", 2)
                //创建弹出式窗口
                val popupWindow = PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                popupWindow.isTouchable = true
                popupWindow.isOutsideTouchable = true
                // 创建内容视图
                val imageView = ImageView(requireActivity())
                imageView.setImageResource(R.mipmap.img_first_gift_guide)
                popupWindow.contentView = imageView
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // 显示弹出窗口
                popupWindow.showAsDropDown(fabTask, -DensityUtils.dpToPx(120f), -DensityUtils.dpToPx(42f))
            }
        }

        // Layout changes happen often, so isRecyFirstFillData limits this to the first layout with
        // more than two items, when no scroll event has yet started a video or bound fabTask.
        recyEvaluateVideo.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (isRecyFirstFillData) {
                if (adapter!!.itemCount > 2) {
                    playVideo()
                    hasSetNewItem = false
                    isRecyFirstFillData = false
                    var selectVideoPosition = layoutManager!!.findFirstVisibleItemPosition()
                    //更新可交互view
                    var holder = recyEvaluateVideo.findViewHolderForLayoutPosition(selectVideoPosition)
                    if (holder is VideoAdapter.VideoViewHolder) {
                        fabTask = holder.fabTask
                    }
                }

            }
        }

        // Pull-to-refresh resets to page 0 and requests directly, bypassing the isRequesting check
        // in getVideoList; load-more goes through the guarded path.
        recyEvaluateVideo.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                isRequesting = true
                videoListPresenter.getVideoList(false, currentPage)
            }

            override fun onLoadMore() {
                getVideoList()
            }
        })

        recyEvaluateVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This local lastPosition is the last visible adapter position and shadows the
                // field of the same name inside onScrolled.
                val lastPosition = layoutManager!!.findLastVisibleItemPosition()
                val selectVideoPosition = layoutManager!!.findFirstVisibleItemPosition()
                // Prefetches while scrolling down once the last visible item is within six of the
                // end: with 42 items it requests from position 36 on, and getVideoList drops
                // repeats while a request is pending.
                if (lastPosition >= adapter!!.itemCount - 6 && dy > 0) {
                    getVideoList()
                }
                // A move of more than 20 px in one step marks the stop as a scroll for the view
                // report.
                if (abs(dy) > 20) {
                    videoReportBean.stopActionType = 1
                }

                // The first time adapter position 1 is in view during a scroll, its guide overlay
                // is hidden and "guideClick" is saved so it stays hidden.
                if (!SPUtils.getBoolean("guideClick", false) && selectVideoPosition <= 1 && lastPosition >= 1) {
                    val holder = recyEvaluateVideo.findViewHolderForAdapterPosition(1)
                    if (holder is VideoAdapter.VideoViewHolder) {
                        holder.guideView.visibility = View.GONE
                        SPUtils.putBoolean("guideClick", true)
                    }
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //滑动状态改变
                when (newState) {
                    // Work happens only when scrolling settles; every other state just pauses the
                    // first visible player once per gesture.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        hasStopPlayer = false
                        if (adapter!!.list.isEmpty()) {
                            return
                        }
                        //获取到当前加载完成的Item
                        val firstCompletelyVisibleItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()

                        if (firstCompletelyVisibleItemPosition <= 0) return
                        if (firstCompletelyVisibleItemPosition > adapter!!.list.size) {
                            return
                        }
                        // Only items of view type 0 are handled here; other types settle without
                        // playback changes.
                        if (adapter!!.getItemViewType(firstCompletelyVisibleItemPosition - 1) != 0) {
                            return
                        }
                        // Even when the same item settles again, it is resumed and its id queued
                        // in "videoViewNotReport" before the early return below.
                        playVideo()
                        SPUtils.putToArray("videoViewNotReport", adapter!!.list[firstCompletelyVisibleItemPosition - 1].id.toString())
                        if (firstCompletelyVisibleItemPosition == lastPosition) {
                            return
                        }

                        // For a new item the first visible player is reset and started, and the
                        // player at the previous position is paused if its holder is still
                        // attached.
                        playResetVideo()
                        playVideo()
                        val holder = recyEvaluateVideo.findViewHolderForAdapterPosition(lastPosition)
                        if (holder is VideoAdapter.VideoViewHolder) {
                            holder.videoView.pause()
                        }

                        //更新可交互view
                        val holder1 = recyEvaluateVideo.findViewHolderForLayoutPosition(firstCompletelyVisibleItemPosition)
                        if (holder1 is VideoAdapter.VideoViewHolder) {
                            fabTask = holder1.fabTask
                            if (GlobalConfigHolder.getProgress() == 100f) {
                                fabTask?.setStartShakeAnim(true)
                            }
                        }

                        // Order matters: the report bean takes the outgoing videoId before videoId
                        // moves to the new item.
                        videoReportBean.videoId = videoId
                        videoId = adapter!!.list[firstCompletelyVisibleItemPosition - 1].id

                        // Per-video state restarts: the budget refills to maxPercentPerVideo, the
                        // record and report flags clear, and tick gaps are measured from 0 again.
                        lastPosition = firstCompletelyVisibleItemPosition
                        lastPlayProgress = maxPercentPerVideo.toFloat()
                        hasRecordPlayVideo = false
                        hasReportPlayVideo = false
                        hasSetNewItem = false
                        lastPlayPosition = 0
                        SPUtils.putToArray("cacheBrowseVideo", videoId.toString())

                        // The first ad entry of the settled item may name another video id; if
                        // that video was never browsed and is not among the later items, it is
                        // fetched and getVideoSuccess inserts it right after the current item.
                        val lastCompleteVideoId: Long? = adapter!!.list[firstCompletelyVisibleItemPosition - 1].ads?.get(0)?.videoId

                        if (lastCompleteVideoId != null && !SPUtils.getArray("cacheBrowseVideo").contains(lastCompleteVideoId.toString())) {
                            // Scanning starts at list index firstCompletelyVisibleItemPosition,
                            // the item after the current one; the fetch fires only on reaching the
                            // last index without a match, so nothing is fetched when the current
                            // item is the last.
                            for (i in firstCompletelyVisibleItemPosition until adapter!!.list.size) {
                                val itemId = adapter!!.list[i].id
                                if (itemId == lastCompleteVideoId) {
                                    break
                                }
                                // 说明列表中没有该广告视频
                                if (i == adapter!!.list.size - 1) {
                                    VideoPresenter(requireActivity(), this@DiscoverVideoFragment).getVideo(false, lastCompleteVideoId)
                                }
                            }
                        }

                        // With isCountViewed 0, a video whose id is already in "videoPlay" earns
                        // no further progress.
                        if (isCountViewed == 0) {
                            countEnable = !SPUtils.getArray("videoPlay").contains(videoId.toString())
                        }

                        // Queued view ids are sent as one batch once more than six are stored.
                        if (SPUtils.getArray("videoViewNotReport").size > 6) {
                            reportVideoRecordPresenter.reportCachedRecords(false)
                        }
                    }
                    else -> {
                        if (!hasStopPlayer) {
                            pauseVideo()
                            hasStopPlayer = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Leaving the foreground pauses, and onStart restarts the first visible video from the
     * beginning, subject to the guards in playResetVideo.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onStart() {
        super.onStart()
        playResetVideo()
    }

    /**
     * When shown after the guide stage (newUserGuide 2), the gift button is enabled only for a
     * logged-in user with gift status 1. When hidden, the visible video is paused, its watch time
     * reported with the same formula as the visibility callback, and the player reset.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the fragment is attached, so the isAdded check keeps
        // layoutManager and the views from being touched then.
        if (isAdded) {
            if (isVisibleToUser) {
                val spValue = SPUtils.getInt("newUserGuide", 0)
                if (spValue == 2) {
                    if (UserUtils.isLogin()) {
                        fabTask?.setGiftEnabled(GlobalConfigHolder.getGiftStatus() == 1)
                    } else {
                        fabTask?.setGiftEnabled(false)
                    }
                }
            } else {
                pauseVideo()
                val position = layoutManager!!.findFirstVisibleItemPosition()
                val holder = layoutManager!!.findViewByPosition(position) ?: return
                val videoView = holder.findViewById<VideoView>(R.id.videoView)
                if (videoView != null) {
                    videoReportBean.playCycle = videoView.playCount
                    videoReportBean.playDuration = ((videoReportBean.playCycle * videoView.getVideoDuration() + videoView.getCurrentPosition()) / 1000).toInt()
                    videoReportPresenter.videoReport(videoReportBean)
                    videoView.playReset()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Request code 1001: a grant continues to publish(); a denial for which the system no longer
     * shows a rationale leads to a dialog about the storage permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    publish()
                } else {
                    if (!lastAlbumPermissionState) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            AppDialog(requireActivity())
                                .setMsg(R.string.permission_storage)
                                .setPositiveBtn(R.string.ok, {})
                                .create()
                                .show()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == progressBarUpload || v == tvUpload) {
            startActivity(Intent(requireActivity(), MyUploadVideoActivity::class.java))
        }
    }

    /**
     * 接收广播，改变key为videoId列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVideoLikeChange(event: EBLikeBean) {
        // Finds the first item with the event's videoId and sets liked to 0 or 1, lowering or
        // raising its like count by one.
        adapter?.list?.let { list ->
            var i = 0
            while (i < list.size) {
                if (list[i].id == event.videoId) {
                    if (event.isLike == 0) {
                        list[i].liked = 0
                        list[i].likes = list[i].likes - 1
                    } else {
                        list[i].liked = 1
                        list[i].likes = list[i].likes + 1
                    }
                    break
                }
                i++
            }
        }

    }

    /**
     * 监听用户是否在此页改变了关注状态，用于刷新个人简介和动态的关注按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVideoConcernChange(event: EBConcernBean) {
        // Unlike the like handler, this does not stop at the first match: every item with the same
        // transId gets the new follow status.
        adapter?.list?.let { list ->
            var i = 0
            while (i < list.size) {
                if (list[i].transId == event.transId) {//相同用户，只要有关注状态变化就更新
                    list[i].followStatus = event.followStatus
                }
                i++
            }
        }

    }

    /**
     * 接收分享成功的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareSuccess(event: ShareResultBean) {
        // A successful video share is reported with its value and channel, then the current video
        // is started again 100 ms later.
        if (event.success == 1) {
            //视频分享成功后的回调
            if ("video" == event.type) {
                VideoShareReportPresenter(requireActivity(), this).videoShareReport(false, event.value!!, event.channel!!)
                //分享成功之后重新播放当前位置视频
                Handler().postDelayed(Runnable { playVideo() },100)
            }
        }

        // One-shot: the flag is cleared before checking, so the prompt appears at most once per
        // gift that set it, and never again once the negative button has saved
        // "notPromptOpenNotify".
        if (needApplyNotifyPermission == 1) {
            needApplyNotifyPermission = 0

            if (!NotificationUtils.areNotificationsEnabled(requireActivity())) {
                if (!SPUtils.getBoolean("notPromptOpenNotify", false)) {
                    AppDialog(requireActivity())
                        .setTitle("开启邀请成功提醒")
                        .setMsg("朋友登录成功,立即可查收益！")
                        .setPositiveBtn("开启提醒") {
                            NotificationUtils.openSettings(requireActivity())
                        }
                        .setNegativeBtn("不再提醒") {
                            SPUtils.putBoolean("notPromptOpenNotify", true)
                        }
                        .create()
                        .show()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUploadListener(event: EBUploadBean) {
        when (event.status) {
            //开始上传
            0 -> {
                progressBarUpload.visibility = View.VISIBLE
                tvUpload.visibility = View.VISIBLE
                // Overall percent is bytes of the current file plus bytes of finished files over
                // the total: 30 + 50 of 200 gives 40.
                val curPro = (event.progress + VideoUploadUtils.hasUploadSize) * 100 / VideoUploadUtils.fileSize
                progressBarUpload.setProgress(curPro.toInt())
                tvUpload.text = getString(R.string.uploading)
                // If any entry has failed, the label shows the error text while the others keep
                // uploading.
                for (upload in VideoUploadUtils.uploadList) {
                    if (upload.status == 2) {
                        tvUpload.text = getString(R.string.upload_error)
                        break
                    }
                }
            }

            //上传成功
            1 -> {
                // The finished file's size is added to hasUploadSize and its database row removed;
                // when the uploaded size equals the total, the shared upload state resets and the
                // views hide.
                val list: List<VideoUploadDBModel> =
                    DatabaseManager.tryDatabase!!.videoUploadDao().query(event.uuid)
                if (!list.isEmpty()) {
                    val videoModel: VideoUploadDBModel = list.get(0)
                    DatabaseManager.tryDatabase!!.videoUploadDao().delete(event.uuid)
                    VideoUploadUtils.hasUploadSize = VideoUploadUtils.hasUploadSize + videoModel.size
                    if (VideoUploadUtils.fileSize == VideoUploadUtils.hasUploadSize) {
                        VideoUploadUtils.reset()
                        progressBarUpload.visibility = View.GONE
                        tvUpload.visibility = View.GONE
                    }
                }
            }

            //上传失败
            2 -> {
                // A failed file is marked status 2 and its size is taken off the total, so the
                // remaining files can still bring hasUploadSize up to fileSize and end the upload.
                val list: List<VideoUploadDBModel> =
                    DatabaseManager.tryDatabase!!.videoUploadDao().query(event.uuid)
                if (!list.isEmpty()) {
                    val videoModel: VideoUploadDBModel = list.get(0)
                    videoModel.status = 2
                    DatabaseManager.tryDatabase!!.videoUploadDao().update(videoModel)
                    VideoUploadUtils.fileSize = VideoUploadUtils.fileSize - videoModel.size
                    tvUpload.text = getString(R.string.upload_error)
                }
            }
        }
    }

    /**
     * 更新任务栏配置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTaskConfigChange(event: EBUpdateTaskConfig) {
        // The button shows only when the gift box config status is 0; the lines below read that
        // config with non-null assertions.
        if (fabTask != null) {
            fabTask?.visible = GlobalConfigHolder.getGiftBoxConfig()?.status == 0
        }
        fabTask?.setGiftEnabled(true)
        startOffset = GlobalConfigHolder.getGiftBoxConfig()!!.video.startOffset
        percentPerSecond = GlobalConfigHolder.getGiftBoxConfig()!!.video.percentPerSecond
        maxPercentPerVideo = GlobalConfigHolder.getGiftBoxConfig()!!.video.maxPercentPerVideo
        isCountViewed = GlobalConfigHolder.getGiftBoxConfig()!!.video.isCountViewed
        if (isCountViewed == 1) {
            countEnable = true
        }
        // Only the initial -1 budget is filled here; a video already in progress keeps its
        // remaining budget until the next new item.
        if (lastPlayProgress == -1f) {
            lastPlayProgress = maxPercentPerVideo.toFloat()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginHasToken(event: EBHasToken) {
        // Reloads the first page after login and captures the last completely visible item (list
        // index position - 1) so fillList can put it back on top; the bounds check skips the
        // header and positions past the list.
        currentPage = 0
        getVideoList()
        val position = layoutManager!!.findLastCompletelyVisibleItemPosition()
        if(adapter!!.list.size >= position && 1<= position){
            beforeLoginCurrentVideoBean = adapter!!.list[position-1]
        }
    }

    /**
     * Shows the stored global progress on the button, but only once the guide stage is done.
     */
    private fun restFabIcon() {
        if (fabTask == null) {
            return
        }
        if (isAdded && SPUtils.getInt("newUserGuide", 0) == 2) {
            fabTask?.setProgress(GlobalConfigHolder.getProgress())
        }
    }

    /**
     * Pauses the holder at the first visible adapter position if it is a video holder; before
     * initView has created the layout manager it returns at once.
     */
    fun pauseVideo() {
        GoldenLogger.debug("pauseVideo")
        if (layoutManager == null) {
            return
        }
        val position = layoutManager!!.findFirstVisibleItemPosition()
        val holder = recyEvaluateVideo.findViewHolderForAdapterPosition(position)
        if (holder is VideoAdapter.VideoViewHolder) {
            holder.videoView.pause()
        }
    }

    /** Whether the feed has a video that playResetVideo can start (HomeActivity asks before its mobile-data prompt). */
    fun isFlowPlayable(): Boolean = layoutManager != null && mFancyShowCaseView?.isShown != true

    /**
     * Restart-from-start counterpart of playVideo with the same guards: nothing before layout,
     * nothing under the guide overlay, and only while the fragment is both visible to the user and
     * resumed.
     */
    fun playResetVideo() {
        if (layoutManager == null) {
            return
        }
        if (mFancyShowCaseView != null && mFancyShowCaseView!!.isShown) {
            return
        }
        if (userVisibleHint && isResumed) {
            val position = layoutManager!!.findFirstVisibleItemPosition()
            val holder = layoutManager!!.findViewByPosition(position) ?: return
            val videoView = holder.findViewById<VideoView>(R.id.videoView)
            videoView?.playReset()
            return
        }
    }

    /**
     * Starts the first visible video. For network type 0 the saved "toggleFlowPlayNew" value
     * decides: 1 plays directly, and 0 plays only if flow play is enabled and allowed in the
     * global config, or, when it is not enabled, shows a checkbox dialog and records that the tip
     * was shown. Other network types play directly.
     */
    fun playVideo() {
        if (layoutManager == null) {
            return
        }
        if (mFancyShowCaseView != null && mFancyShowCaseView!!.isShown) {
            return
        }
        if (userVisibleHint && isResumed) {
            val position = layoutManager!!.findFirstVisibleItemPosition()
            val holder = layoutManager!!.findViewByPosition(position) ?: return
            val videoView = holder.findViewById<VideoView>(R.id.videoView)
            when (NetworkUtils.getNetworkType()) {
                0 -> {
                    when (SPUtils.getInt("toggleFlowPlayNew",0)) {
                        0 -> {
                            if (GlobalConfigHolder.isFlowPlayEnabled()) {
                                if (GlobalConfigHolder.isFlowPlayAllowed()) {
                                    videoView?.play()
                                }
                            } else {
                                AppCheckBoxDialog(requireActivity())
                                    .setMsg(R.string.not_wifi_play_video_tip)
                                    .setPositiveBtn(R.string.open_play) { _ -> videoView?.play() }
                                    .setNegativeBtn(R.string.close_play) { _ -> }
                                    .setCheckBoxInfo(getString(R.string.not_tip_again))
                                    .create()
                                    .show()

                                GlobalConfigHolder.setFlowPlayTip(true)
                            }
                        }
                        1 -> {
                            videoView?.play()
                        }
                    }
                }
                else -> {
                    videoView?.play()
                }
            }
            return
        }
    }

    /**
     * The first list request is made here, when the fragment's data is first loaded lazily.
     */
    override fun initDataLazy() {
        super.initDataLazy()
        getVideoList()
    }

    /**
     * Resuming restarts playback and points the report bean at the current video.
     */
    override fun initDataOnResume() {
        super.initDataOnResume()
        playVideo()
        videoReportBean.videoId = videoId
    }

    /**
     * Single-flight guard: triggers from scroll, load-more and login collapse into one request
     * until fillList or dataError clears isRequesting.
     */
    private fun getVideoList() {
        if (!isRequesting) {
            isRequesting = true
            videoListPresenter.getVideoList(false, currentPage)
        }
    }

    /**
     * Creates the lateinit presenters; any other method that uses them before this runs would
     * throw.
     */
    override fun initData() {
        videoListPresenter = VideoListPresenter(requireActivity(), this)
        reportVideoRecordPresenter = ReportVideoRecordPresenter(requireActivity(), null)
        videoReportPresenter = VideoReportPresenter(requireActivity())
    }


    /**
     * A page with fewer than 20 items marks the end of the feed. Items of type 1 are counted and
     * that many draw ads are requested; on success the ads are attached, on failure all type 1
     * items are dropped, and either way the page is then filled.
     */
    override fun getVideoListSuccess(videoList: ArrayList<VideoBean>) {
        if (videoList.size < 20) {
            recyEvaluateVideo.setNoMore(true)
        }
        var videoAdCount = 0
        for (j in videoList) {
            if (j.type == 1) {
                videoAdCount++
            }
        }
        if(videoAdCount == 0){
            fillList(videoList)
        }else{
            AdLoader.loadDrawAd(requireActivity(), "YOUR_DRAW_AD_SLOT_ID", videoAdCount, { list ->
                addDrawVideo(videoList,list)
                fillList(videoList)
            }, {
                getDrawVideoError(videoList)
                fillList(videoList)
            })
        }
    }

    /**
     * Ends both refresh and load-more indicators. On page 0 the list is replaced: a captured
     * pre-login item is moved to the top (contains and remove rely on VideoBean equality), its
     * share info is requested and the list scrolls up, and the report bean's exit and enter times
     * are stamped around the new first video.
     */
    private fun fillList(list: ArrayList<VideoBean>) {
        recyEvaluateVideo.refreshComplete()
        recyEvaluateVideo.loadMoreComplete()
        if (currentPage == 0) {
            adapter!!.list.clear()
            beforeLoginCurrentVideoBean?.let {
                if(list.contains(it)){
                    list.remove(it)
                }
                list.add(0,it)
                VideoShareInfoPresenter(requireActivity(), this@DiscoverVideoFragment)
                    .getVideoShareInfo(false,it.id)
                recyEvaluateVideo.smoothScrollToPosition(0)
                beforeLoginCurrentVideoBean = null
            }
            videoReportBean.exitTime = System.currentTimeMillis()
            if (list.isNotEmpty()) {
                videoId = list[0].id
                videoReportBean.videoId = videoId
                SPUtils.putToArray("cacheBrowseVideo", videoId.toString())
            }
            videoReportBean.enterTime = System.currentTimeMillis()
        }

        // Appends and rebinds everything; only after that do the page counter advance and the
        // request lock open.
        adapter!!.list.addAll(list)
        adapter!!.notifyDataSetChanged()

        currentPage++
        isRequesting = false
    }

    /**
     * Hands loaded ads to type 1 items in order and removes the type 1 items left over: with three
     * ad items and two ads, the first two get ads and the third is removed.
     */
    private fun addDrawVideo(videoList:ArrayList<VideoBean>,adList: List<TTDrawFeedAd>){
        var feedAdIndex = 0
        val iterator = videoList.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next()
            if (video.type == 1) {
                if (feedAdIndex + 1 <= adList.size) {
                    video.ad = adList[feedAdIndex]
                    feedAdIndex++
                } else {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 移除广告位
     */
    private fun getDrawVideoError(videoList:ArrayList<VideoBean>){
        // Removes every type 1 item when draw ads fail, so no ad item stays in the page without an
        // ad.
        val iterator = videoList.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next()
            if (video.type == 1) {
                iterator.remove()
            }
        }
    }



    /**
     * Result of requestGift. With the task enabled and no giftAd, showType 1 or 2 opens a guide
     * over the task button and pauses playback, while other show types load and animate the gift
     * picture. With a giftAd, progress resets and its type (0 to 5) picks the ad screen; a
     * disabled task resets progress and gift status and shows the server toast.
     */
    override fun taskComplete(taskComplete: TaskCompleteModel) {
        if (taskComplete.isEnabled == 1) { //任务是否活动
            if (taskComplete.giftAd == null) {
                val spValue = taskComplete.showType
                if (spValue in 1..2) { //第一次引导 如何获得更多红包
                    isRequestGift = false
                    val customView = NewUserAwardView(requireActivity())
                    // The guide focuses on the task button, which must already be bound; the
                    // inflate listener places the custom content from the focus calculator's
                    // values, shifted 120dp left and 50dp down.
                    mFancyShowCaseView = FancyShowCaseView.Builder(requireActivity())
                        .focusOn(fabTask!!)
                        .a()
                        .b(true)
                        .customView(customView, object : OnViewInflateListener {
                            override fun onViewInflated(view: View) {
                                val contentView = customView.getGuideView()
                                val holder = mFancyShowCaseView!!.focusCalculator!!
                                val layoutParams = contentView.layoutParams as RelativeLayout.LayoutParams
                                layoutParams.leftMargin = holder.f() - DensityUtils.dpToPx(120f)
                                layoutParams.topMargin = holder.g() - holder.e() + DensityUtils.dpToPx(50f)
                                contentView.layoutParams = layoutParams
                            }
                        })
                        .a(false)
                        .build()

                    mFancyShowCaseView?.show()
                    customView.setData(taskComplete)
                    // Dismissing the guide empties the button's progress.
                    mFancyShowCaseView?.setDismissListener(object : DismissListener {
                        override fun onDismiss(s: String?) {
                            fabTask?.setProgress(0f)
                        }

                        override fun onSkipped(s: String?) {
                        }
                    })
                    pauseVideo()
                    SPUtils.putInt("newUserGuide", 2)
                } else {
                    SPUtils.putInt("newUserGuide", 2)
                    // The gift picture is not cached on disk, and progress resets only when the
                    // bitmap is ready, together with the gift animation.
                    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    Glide.with(this).asBitmap().load(taskComplete.giftPic).apply(options).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            GlobalConfigHolder.setProgress(0f)
                            fabTask?.setProgress(0f)
                            fabTask?.giftImageView?.setImageBitmap(resource)
                            fabTask?.showGiftAnim()
                        }
                    })
                    fabTask?.numTextView?.text = taskComplete.giftText
                    fabTask?.numTextView?.setTextColor(Color.parseColor(taskComplete.giftTextColor))
                }
            } else { //领取礼品成功
                GlobalConfigHolder.setProgress(0f)
                fabTask?.setProgress(0f)
                isRequestGift = false
                val giftAd = taskComplete.giftAd!!
                when (giftAd.type) {
                    0 -> {
                        GiftAdActivity.start(requireActivity(), giftAd)
                    }
                    1 -> {
                        PopupWebActivity.startFromFragment(this, giftAd.url)
                    }
                    // An empty slotId falls back to the default slot; the two callbacks pause and
                    // resume the feed around the ad.
                    2 -> {
                        if (TextUtils.isEmpty(giftAd.slotId)) {
                            AdLoader.loadAd(requireActivity(), "YOUR_FULL_SCREEN_AD_SLOT_ID", "/discover", { pauseVideo() }, { playVideo() })
                        } else {
                            AdLoader.loadAd(requireActivity(), giftAd.slotId!!, "/discover", { pauseVideo() }, { playVideo() })
                        }
                    }
                    3 -> {
                        GiftAdActivity.start(requireActivity(), giftAd, true)
                    }
                    4 -> {
                        if (TextUtils.isEmpty(giftAd.slotId)) {
                            AdLoader.loadBanner(requireActivity(), "YOUR_BANNER_AD_SLOT_ID", "/discover", { pauseVideo() }, { playVideo() })
                        } else {
                            AdLoader.loadBanner(requireActivity(), giftAd.slotId!!, "/discover", { pauseVideo() }, { playVideo() })
                        }
                    }
                    5 ->{
                        SSPAdDialogActivity.start(requireActivity(),giftAd.sspAdObj)
                    }
                }
                // Remembered so the next share result can offer the notification prompt once.
                needApplyNotifyPermission = giftAd.deferRequirePushAuthority
            }
        } else { //任务未开始或已结束
            isRequestGift = false
            fabTask?.setProgress(0f)
            GlobalConfigHolder.setGiftStatus(0)
            GlobalConfigHolder.setProgress(0f)
            ToastUtils.show(taskComplete.toast)
        }
    }

    /**
     * Non-cancelable dialog from the task flow; playback pauses while it shows, and its button
     * restores a full bar, unlocks gift requests, follows the button url and resumes playback.
     */
    override fun dialogDisplay(taskDialogModel: TaskDialogModel) {
        AppDialog(requireActivity())
            .setMsg(taskDialogModel.text)
            .setCancelable(false)
            .setPositiveBtn(taskDialogModel.btnText) {
                isRequestGift = false
                GlobalConfigHolder.setProgress(100f)
                fabTask?.setProgress(100f)
                SchemeRouter.navigate(requireActivity(), taskDialogModel.btnUrl)
                playVideo()
            }
            .create()
            .show()
        pauseVideo()
    }

    /**
     * Confirms a share report with a button leading to the returned target url.
     */
    override fun shareSuccess(targetUrl: String, msg: String) {
        AppDialog(requireActivity())
            .setMsg(msg)
            .setPositiveBtn(R.string.go_look) { SchemeRouter.navigate(requireActivity(), targetUrl) }
            .create()
            .show()
    }


    /**
     * Attaches share data to the first item with this id; a null shareBean changes nothing.
     */
    override fun getVideoShareInfoSuccess(videoId: Long, shareBean: ShareBean?) {
        if (shareBean != null) {
            for (videoBean in adapter!!.list) {
                if (videoBean.id == videoId) {
                    videoBean.shareObj = shareBean
                    break
                }
            }
        }
    }

    /**
     * List index lastPosition is the item right after the current one (list index lastPosition -
     * 1); the header shifts adapter positions by one, hence lastPosition + 1 in the notify.
     */
    override fun getVideoSuccess(videoBean: VideoBean) {
        adapter!!.list.add(lastPosition, videoBean)
        adapter!!.notifyItemInserted(lastPosition + 1)
    }

    /**
     * isRequesting is cleared on any failure. A failed task completion restores the full, shaking
     * bar so the user can try again, and a failed list request stops the refresh and load-more
     * indicators.
     */
    override fun dataError(apiName: String, msg: String?) {
        isRequesting = false
        super.dataError(apiName, msg)
        when (apiName) {
            "requestTaskComplete" -> {
                isRequestGift = false
                GlobalConfigHolder.setProgress(100f)
                fabTask?.setProgress(100f)
                fabTask?.setStartShakeAnim(true)
            }
            "requestEvaluateVideoList" -> {
                recyEvaluateVideo.refreshComplete()
                recyEvaluateVideo.loadMoreComplete()
            }

        }
    }

    /**
     * Without a stored token the user is sent to login; otherwise a configured uploadUrl is
     * followed, or the built-in upload screen opens when none is set.
     */
    private fun publish() {
        if (SPUtils.getStringOrNull("token").isNullOrEmpty()) {
            LoginUtils.setLoginFrom(0)
            LoginUtils.login(requireActivity(), Intent())
        } else {
            if (GlobalConfigHolder.getConfig()?.uploadUrl.isNullOrEmpty()) {
                VideoUploadActivity.start(this)
            } else {
                SchemeRouter.navigate(requireActivity(), GlobalConfigHolder.getConfig()!!.uploadUrl)
            }
        }
    }

    /**
     * Only the item whose list index equals the first visible adapter position - 1, the one on
     * screen, counts, and only for non-negative positions. Past 5000 ms a view record is sent
     * once, and a backward jump resets lastPlayPosition to 0.
     */
    private fun videoProgressListener(itemView: View, position: Int, contentPosition: Long) {
        if (position == layoutManager!!.findFirstVisibleItemPosition() - 1 && contentPosition >= 0) {
            videoId = adapter!!.list[position].id
            val fabTask = itemView.findViewById<View>(R.id.fabTask) as FabTaskView

            if (contentPosition > 5000 && !hasReportPlayVideo) {
                reportVideoRecordPresenter.reportVideoRecord(false, videoId)
                hasReportPlayVideo = true
            }

            if (lastPlayPosition > contentPosition) {
                lastPlayPosition = 0
            }

            // Progress accrues only for a logged-in user with gift status 1, no pending gift
            // request, and a bar below 100 both globally and on the button.
            if (UserUtils.isLogin() && GlobalConfigHolder.getGiftStatus() == 1 && !isRequestGift && GlobalConfigHolder.getProgress() != 100f && fabTask.getProgress() != 100f) {
                fabTask.setStartShakeAnim(false)
                // A tick counts only after startOffset seconds, while counting is enabled and when
                // under 1500 ms passed since the last tick, so seeks and stalls add nothing.
                if (contentPosition > startOffset * 1000 && lastPlayPosition >= 0 && countEnable && contentPosition - lastPlayPosition < 1500) {
                    if (!hasRecordPlayVideo) {
                        SPUtils.putToArray("videoPlay", videoId.toString())
                        hasRecordPlayVideo = true
                    }
                    // Gain is elapsed ms * percentPerSecond / 1000, capped by the remaining budget
                    // and by the room left in the bar: 1000 ms at 0.667 adds 0.667, but with the
                    // bar at 99.5 only 0.5; a budget of 40 lasts about 60 seconds of watching.
                    val currentPercent = minOf(minOf((contentPosition - lastPlayPosition) * percentPerSecond / 1000, lastPlayProgress), 100f - fabTask.getProgress())
                    fabTask.addProgress(currentPercent, 0.8f)
                    lastPlayProgress -= currentPercent
                    GlobalConfigHolder.setProgress(fabTask.getProgress())
                }
            }
            // Stored on every tick, counted or not, so the next gap is measured from here.
            lastPlayPosition = contentPosition
        }
    }

    /**
     * Reached through the adapter's play-end callback; a logged-out user is sent to login. With a
     * full bar, a showing guide gets b(), progress reset and the redirect page, otherwise the gift
     * is requested; a bar below 100 opens the redirect page, and a missing redirect url is posted
     * to crash reporting instead.
     */
    private fun fabClick() {
        needApplyNotifyPermission = 0
        if (UserUtils.isLogin()) {
            if (!isRequestGift) {
                val savedProgress = GlobalConfigHolder.getProgress()
                if (100f == savedProgress) {
                    if (mFancyShowCaseView != null && mFancyShowCaseView!!.isShown) {
                        mFancyShowCaseView?.b()
                        GlobalConfigHolder.setProgress(0f)
                        if (!TextUtils.isEmpty(GlobalConfigHolder.getGiftBoxConfig()?.redirectUrl)) {
                            WebActivity.startWebActivity(requireActivity(), GlobalConfigHolder.getGiftBoxConfig()!!.redirectUrl)
                            restFabIcon()
                        } else {
                            CrashReport.postCatchedException(Throwable("Params.giftBoxConfig.redirectUrl is null"))
                        }
                    } else {
                        requestGift()
                    }
                } else {
                    if (!TextUtils.isEmpty(GlobalConfigHolder.getGiftBoxConfig()?.redirectUrl)) {
                        WebActivity.startWebActivity(requireActivity(), GlobalConfigHolder.getGiftBoxConfig()!!.redirectUrl)
                        restFabIcon()
                    } else {
                        CrashReport.postCatchedException(Throwable("Params.giftBoxConfig.redirectUrl is null"))
                    }
                }
                // Recomputes whether the current video may still earn progress.
                if (isCountViewed == 0) {
                    countEnable = !SPUtils.getArray("videoPlay").contains(videoId.toString())
                }
            }
        } else {
            LoginUtils.setLoginFrom(0)
            LoginUtils.login(requireActivity(), Intent())
        }
    }

    /**
     * The flag is checked and set before the request starts, so a second call before taskComplete
     * or dataError returns does nothing; the request passes 2 and finishVideoId.
     */
    @Synchronized
    private fun requestGift() {
        synchronized(isRequestGift) {
            if (!isRequestGift) {
                fabTask?.setStartShakeAnim(false)
                isRequestGift = true
                TaskPresenter(requireActivity(), this).completeTask(false, 2, finishVideoId.toString())
            }
        }
    }
}
