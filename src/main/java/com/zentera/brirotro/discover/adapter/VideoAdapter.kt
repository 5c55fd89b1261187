package com.zentera.brirotro.discover.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.activity.UserHomeActivity
import com.zentera.brirotro.discover.bean.EBConcernBean
import com.zentera.brirotro.discover.bean.EBLikeBean
import com.zentera.brirotro.discover.bean.VideoBean
import com.zentera.brirotro.index.activity.ShareActivity
import com.zentera.brirotro.utils.NumberUtils
import com.zentera.brirotro.utils.UserUtils
import com.zentera.brirotro.widget.FabTaskView
import com.zentera.brirotro.widget.VideoProductView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.view.VideoView
import app.storage.SPUtils
import discover.vp.ConcernPresenter
import discover.vp.LikePresenter
import org.greenrobot.eventbus.EventBus

/**
 * 测评视频流：每页一个全屏视频，type 1 的位置放穿山甲 Draw 广告。视频页带作者、点赞、关注、分享、发布入口和礼盒；
 * 播放进度、播完、礼盒点击、发布交给页面的回调。
 */
class VideoAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list = ArrayList<VideoBean>()

    private var onPublish: (() -> Unit)? = null
    private var onFabClick: (() -> Unit)? = null
    private var onGiftReset: (() -> Unit)? = null
    private var onProgress: ((View, Int, Long) -> Unit)? = null
    private var onVideoEnd: ((Long) -> Unit)? = null
    private var onProgressFull: ((Float) -> Unit)? = null
    private var onVideoViewVisibility: ((VideoView, Int) -> Unit)? = null

    /** The publish button of a video page. */
    fun setOnItemDisplayed(listener: () -> Unit) { onPublish = listener }

    /** The gift box of a video page. */
    fun setOnPlayEnd(listener: () -> Unit) { onFabClick = listener }

    fun setOnGiftReset(listener: () -> Unit) { onGiftReset = listener }

    /** Each play-progress tick of a video page: its view, list index and position (ms). */
    fun setOnItemVisible(listener: (View, Int, Long) -> Unit) { onProgress = listener }

    /** A video played to its end, with its id. */
    fun setOnVideoIdCheck(listener: (Long) -> Unit) { onVideoEnd = listener }

    /** The gift box of the playing page came to 100. */
    fun setOnProgressFull(listener: (Float) -> Unit) { onProgressFull = listener }

    fun setOnVideoViewVisibility(listener: (VideoView, Int) -> Unit) { onVideoViewVisibility = listener }

    override fun getItemViewType(position: Int) = if (list[position].type == 1) 1 else 0

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 0) VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.discover_video_item, parent, false))
            else object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        if (holder !is VideoViewHolder) {
            val frame = holder.itemView as FrameLayout
            frame.removeAllViews()
            bean.ad?.adView?.let { ad -> (ad.parent as? ViewGroup)?.removeView(ad); frame.addView(ad) }
            return
        }
        holder.bind(bean)
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoView: VideoView = itemView.findViewById(R.id.videoView)
        val fabTask: FabTaskView = itemView.findViewById(R.id.fabTask)
        val guideView: View = itemView.findViewById(R.id.guideView)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        private val tvNickName: TextView = itemView.findViewById(R.id.tvNickName)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val rbZan: CheckBox = itemView.findViewById(R.id.rbZan)
        private val tvConcern: TextView = itemView.findViewById(R.id.tvConcern)
        private val tvShare: TextView = itemView.findViewById(R.id.tvShare)
        private val productView: VideoProductView = itemView.findViewById(R.id.videoProductView)
        private var full = false

        fun bind(bean: VideoBean) {
            full = false
            bean.coverUrl?.let { videoView.setCoverPath(it) }
            bean.videoUrl?.let { videoView.setPath(it) }
            ImageLoadUtils.displayCircle(ivAvatar, bean.headImg ?: "")
            tvNickName.text = "@" + bean.nickName
            tvTitle.text = bean.title
            rbZan.isChecked = bean.liked == 1
            rbZan.text = NumberUtils.likeNum(bean.likes)
            tvShare.visibility = if (bean.shareObj != null) View.VISIBLE else View.GONE
            // 0 已关注；自己的视频不显示关注
            tvConcern.visibility = if (bean.followStatus == 0 || bean.transId == null || bean.transId == UserUtils.getUserInfo()?.transId) View.GONE else View.VISIBLE
            // 首个视频上的上滑引导，直到用户滑过一次
            guideView.visibility = if (list.indexOf(bean) == 0 && !SPUtils.getBoolean("guideClick", false)) View.VISIBLE else View.GONE
            productView.setData(bean.ads?.firstOrNull())
            productView.show()

            videoView.playProgressListener = { _, contentPosition ->
                val index = list.indexOf(bean)
                if (index >= 0) onProgress?.invoke(itemView, index, contentPosition)
                if (!full && fabTask.getProgress() >= 100f) {
                    full = true
                    onProgressFull?.invoke(fabTask.getProgress())
                }
            }
            videoView.playFinishListener = { onVideoEnd?.invoke(bean.id) }
            videoView.visibilityChangeListener = { view, visibility -> onVideoViewVisibility?.invoke(view, visibility) }
            fabTask.setOnClickListener { onFabClick?.invoke() }
            itemView.findViewById<View>(R.id.tvPublish).setOnClickListener { onPublish?.invoke() }
            val toUserHome = View.OnClickListener { UserHomeActivity.start(activity, bean.transId) }
            ivAvatar.setOnClickListener(toUserHome)
            tvNickName.setOnClickListener(toUserHome)
            rbZan.setOnClickListener {
                val like = bean.liked == 0
                if (like) LikePresenter(activity, null).like(false, bean.id) else LikePresenter(activity, null).dislike(false, bean.id)
                // the page's like event sets the bean's count, as on the other video screens
                EventBus.getDefault().post(EBLikeBean(bean.id, if (like) 1 else 0))
                rbZan.isChecked = bean.liked == 1
                rbZan.text = NumberUtils.likeNum(bean.likes)
            }
            tvConcern.setOnClickListener {
                ConcernPresenter(activity).concern(bean.transId!!, 1)
                tvConcern.visibility = View.GONE
                EventBus.getDefault().post(EBConcernBean(bean.transId, 0))
            }
            tvShare.setOnClickListener {
                val share = bean.shareObj ?: return@setOnClickListener
                share.statisticsIdentifier = "video"
                share.statisticsValue = bean.id.toString()
                activity.startActivity(Intent(activity, ShareActivity::class.java).putExtra("shareObj", Gson().toJson(share)))
            }
        }
    }
}
