/*
 * Renders one entry of a video list: setData binds a VideoSimpleBean to the inflated layout, and
 * the listeners wired in each constructor read that same bean when the user shares, follows, likes
 * or opens the author's page. Likes and follows update the bean and views at once, call a
 * presenter, and post an EventBus event. Follows made here are also stored in the "cacheConcern"
 * SPUtils array, which setData and onWindowVisibilityChanged read to keep the follow button
 * hidden. Until setData runs, mVideoBean is null and the share, follow and like handlers do
 * nothing.
 */
package com.zentera.brirotro.discover.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.activity.UserHomeActivity
import com.zentera.brirotro.discover.bean.EBConcernBean
import com.zentera.brirotro.discover.bean.EBLikeBean
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.index.activity.ShareActivity
import com.zentera.brirotro.utils.NumberUtils
import com.zentera.brirotro.utils.UserUtils
import kotlinx.android.synthetic.main.view_video_simple_item_view.view.*
import org.greenrobot.eventbus.EventBus
import discover.vp.ConcernPresenter
import discover.vp.LikePresenter
import app.storage.SPUtils

/*
    视频列表的示例子项
 */
class VideoSimpleItemView : ConstraintLayout {

    /**
     * Bean currently bound; setData replaces it each time the view is reused, so the delayed
     * follow callback compares against it by identity to tell whether the view was rebound.
     */
    private var mVideoBean: VideoSimpleBean? = null
    /**
     * True when this list is shown inside a user's home page; avatar, nickname and title taps then
     * do not open that page again.
     */
    private var mFromUserHome = false

    /**
     * Each constructor inflates the same layout into this view and attaches the same listeners;
     * the synthetic view references such as tvShare only find their views after the inflate call.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.view_video_simple_item_view, this)

        tvShare.setOnClickListener {
            // setData only makes the share button visible when shareObj is non-null, and this
            // check also covers a tap before setData.
            if (mVideoBean?.shareObj != null) {
                val shareBean = mVideoBean!!.shareObj
                // Sets the statistics fields on the bean's own shareObj, so the bean keeps them
                // afterwards; the whole object is then sent to ShareActivity as a Gson JSON string
                // under "shareObj".
                shareBean!!.statisticsIdentifier = "video"
                shareBean.statisticsValue = mVideoBean!!.id.toString()
                val intent = Intent(this@VideoSimpleItemView.context, ShareActivity::class.java)
                intent.putExtra("shareObj", Gson().toJson(shareBean))
                this@VideoSimpleItemView.context.startActivity(intent)
            }
        }
        tvConcern.setOnClickListener {
            if (mVideoBean != null) {
                if (mVideoBean?.transId != null) {
                    // Always asks to follow, with 1 as the second argument, and never to unfollow;
                    // the button switches to the followed look right away, without waiting for the
                    // presenter's result.
                    ConcernPresenter(this@VideoSimpleItemView.context).concern(mVideoBean!!.transId!!, 1)
                    tvConcern.setText(R.string.has_concern)
                    tvConcern.setTextColor(ContextCompat.getColor(this@VideoSimpleItemView.context, R.color.red))
                    tvConcern.setBackgroundResource(R.drawable.white_radius_15)

                    // Caching the id lets setData and onWindowVisibilityChanged hide the button
                    // for this author even while the bean's followStatus still reads 2.
                    SPUtils.putToArray("cacheConcern", mVideoBean!!.transId!!)
                    EventBus.getDefault().post(EBConcernBean(mVideoBean!!.transId!!, 0))

                    // Captured so that, if the view is rebound to another video within the
                    // one-second delay, the new video's button is not hidden; for example,
                    // rebinding at 400 ms makes mVideoBean differ, and the callback does nothing.
                    val concernBean = mVideoBean
                    Handler().postDelayed({
                        if (mVideoBean === concernBean) tvConcern.visibility = View.GONE
                    }, 1000)
                }
            }
        }

        tvTitle.setOnClickListener { toUserHome() }
        tvNickName.setOnClickListener { toUserHome() }
        ivAvatar.setOnClickListener { toUserHome() }
        // Detects a double tap on the video by timing consecutive ACTION_DOWN events; returning
        // false leaves each event to the video view's own handling.
        videoView.setOnTouchListener(object : View.OnTouchListener {
            private var mLastTime: Long = 0
            private val mInterval = 300 //2次点击间隔(ms)

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Example: downs at 1000 ms and 1250 ms differ by 250, which is under 300, so
                    // the second one likes; mLastTime starts at 0, so the first tap never counts.
                    if (System.currentTimeMillis() - mLastTime < mInterval) {  //双击
                        // Passing false means a double tap can only add a like, never remove one.
                        like(false)
                    }
                    mLastTime = System.currentTimeMillis()
                }
                return false
            }
        })
        // A tap on the like button toggles: it likes when the video is not liked and unlikes
        // otherwise.
        rbZan.setOnClickListener { like(true) }
    }

    /**
     * Changes the bean's isLiked and likes in place, shows them on rbZan, and posts EBLikeBean
     * with 1 for a like or 0 for an unlike. When the video is already liked and likeClick is
     * false, nothing changes.
     */
    private fun like(likeClick: Boolean = true) {
        if (mVideoBean != null) {
            with(mVideoBean!!) {
                if (isLiked == 0) {
                    val likePresenter = LikePresenter(context, null)
                    likePresenter.like(false, id)
                    isLiked = 1
                    // The count changes only locally, so 41 becomes 42, and NumberUtils.likeNum
                    // formats it; the presenter call is not awaited.
                    likes += 1
                    rbZan.isChecked = true
                    rbZan.text = NumberUtils.likeNum(mVideoBean!!.likes)
                    EventBus.getDefault().post(EBLikeBean(mVideoBean!!.id, 1))
                } else if (likeClick) {
                    val likePresenter = LikePresenter(context, null)
                    likePresenter.dislike(false, id)
                    isLiked = 0
                    likes -= 1
                    rbZan.isChecked = false
                    rbZan.text = NumberUtils.likeNum(mVideoBean!!.likes)
                    EventBus.getDefault().post(EBLikeBean(mVideoBean!!.id, 0))
                }
            }
        }
    }

    /**
     * Binds a bean to this view; it runs again whenever the view is reused, so each view state
     * that depends on the bean is set again here.
     */
    fun setData(videoBean: VideoSimpleBean, fromUserHome: Boolean) {
        mFromUserHome = fromUserHome
        mVideoBean = videoBean
        videoView.setPath(videoBean.videoUrl)
        // coverUrl wins over cover; when both are null, the cover path set earlier on videoView
        // stays as it was.
        if (videoBean.coverUrl != null) {
            videoView.setCoverPath(videoBean.coverUrl)
        } else if (videoBean.cover != null) {
            videoView.setCoverPath(videoBean.cover)
        }
        ImageLoadUtils.displayCircle(ivAvatar, videoBean.headImg)
        tvNickName.text = "@" + videoBean.nickName

        rbZan.text = NumberUtils.likeNum(videoBean.likes)
        rbZan.isChecked = videoBean.isLiked == 1
        tvTitle.text = videoBean.title
        tvShare.visibility = if (videoBean.shareObj != null) View.VISIBLE else View.GONE
        // followStatus 2 shows the follow button unless this author is in the follow cache; 0
        // hides it; any other value leaves the button's current visibility as it was.
        if (videoBean.followStatus == 2) {
            val cacheConcern = SPUtils.getArray("cacheConcern")
            if (cacheConcern.contains(videoBean.transId)) {
                tvConcern.visibility = View.GONE
            } else {
                tvConcern.visibility = View.VISIBLE
                tvConcern.setText(R.string.concern)
                tvConcern.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvConcern.setBackgroundResource(R.drawable.red_radius_15)
            }
        } else if (videoBean.followStatus == 0) {
            tvConcern.visibility = View.GONE
        }

        // Runs last, so it overrides the branches above: when there is no author id, or the author
        // is the signed-in user, the button is hidden.
        if (videoBean.transId == null || videoBean.transId == UserUtils.getUserInfo()?.transId) {
            tvConcern.visibility = View.GONE
        }
    }

    /**
     * Same setup as the single-argument constructor; Android calls this form when inflating the
     * view from XML with attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.view_video_simple_item_view, this)

        tvShare.setOnClickListener {
            if (mVideoBean?.shareObj != null) {
                val shareBean = mVideoBean!!.shareObj
                shareBean!!.statisticsIdentifier = "video"
                shareBean.statisticsValue = mVideoBean!!.id.toString()

                val intent = Intent(this@VideoSimpleItemView.context, ShareActivity::class.java)
                intent.putExtra("shareObj", Gson().toJson(shareBean))
                this@VideoSimpleItemView.context.startActivity(intent)
            }
        }
        tvConcern.setOnClickListener {
            if (mVideoBean != null) {
                if (mVideoBean?.transId != null) {
                    ConcernPresenter(this@VideoSimpleItemView.context).concern(mVideoBean!!.transId!!, 1)
                    tvConcern.setText(R.string.has_concern)
                    tvConcern.setTextColor(ContextCompat.getColor(this@VideoSimpleItemView.context, R.color.red))
                    tvConcern.setBackgroundResource(R.drawable.white_radius_15)

                    SPUtils.putToArray("cacheConcern", mVideoBean!!.transId!!)
                    EventBus.getDefault().post(EBConcernBean(mVideoBean!!.transId!!, 0))

                    val concernBean = mVideoBean
                    Handler().postDelayed({
                        if (mVideoBean === concernBean) tvConcern.visibility = View.GONE
                    }, 1000)
                }
            }
        }
        tvTitle.setOnClickListener { toUserHome() }
        tvNickName.setOnClickListener { toUserHome() }
        ivAvatar.setOnClickListener { toUserHome() }
        videoView.setOnTouchListener(object : View.OnTouchListener {
            private var mLastTime: Long = 0
            private val mInterval = 300 //2次点击间隔(ms)

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - mLastTime < mInterval) {  //双击
                        like(false)
                    }
                    mLastTime = System.currentTimeMillis()
                }
                return false
            }
        })
        rbZan.setOnClickListener { like(true) }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.view_video_simple_item_view, this)

        tvShare.setOnClickListener {
            if (mVideoBean?.shareObj != null) {
                val shareBean = mVideoBean!!.shareObj
                shareBean!!.statisticsIdentifier = "video"
                shareBean.statisticsValue = mVideoBean!!.id.toString()

                val intent = Intent(this@VideoSimpleItemView.context, ShareActivity::class.java)
                intent.putExtra("shareObj", Gson().toJson(shareBean))
                this@VideoSimpleItemView.context.startActivity(intent)
            }
        }
        tvConcern.setOnClickListener {
            if (mVideoBean != null) {
                if (mVideoBean?.transId != null) {
                    ConcernPresenter(this@VideoSimpleItemView.context).concern(mVideoBean!!.transId!!, 1)
                    tvConcern.setText(R.string.has_concern)
                    tvConcern.setTextColor(ContextCompat.getColor(this@VideoSimpleItemView.context, R.color.red))
                    tvConcern.setBackgroundResource(R.drawable.white_radius_15)

                    SPUtils.putToArray("cacheConcern", mVideoBean!!.transId!!)
                    EventBus.getDefault().post(EBConcernBean(mVideoBean!!.transId!!, 0))

                    val concernBean = mVideoBean
                    Handler().postDelayed({
                        if (mVideoBean === concernBean) tvConcern.visibility = View.GONE
                    }, 1000)
                }
            }
        }

        tvTitle.setOnClickListener { toUserHome() }
        tvNickName.setOnClickListener { toUserHome() }
        ivAvatar.setOnClickListener { toUserHome() }
        videoView.setOnTouchListener(object : View.OnTouchListener {
            private var mLastTime: Long = 0
            private val mInterval = 300 //2次点击间隔(ms)

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - mLastTime < mInterval) {  //双击
                        like(false)
                    }
                    mLastTime = System.currentTimeMillis()
                }
                return false
            }
        })
        rbZan.setOnClickListener { like(true) }
    }

    /**
     * Each time the window becomes visible, rebuilds the follow button with the same rules as
     * setData, so a follow cached by another item view shows on return. Any other visibility
     * resets and pauses playback. Nothing happens before setData.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (mVideoBean != null) {
            if (visibility == View.VISIBLE) {
                if (mVideoBean!!.followStatus == 2) {
                    val cacheConcern = SPUtils.getArray("cacheConcern")
                    if (cacheConcern.contains(mVideoBean!!.transId)) {
                        tvConcern.visibility = View.GONE
                    } else {
                        tvConcern.visibility = View.VISIBLE
                        tvConcern.setText(R.string.concern)
                        tvConcern.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvConcern.setBackgroundResource(R.drawable.red_radius_15)
                    }
                } else if (mVideoBean!!.followStatus == 0) {
                    tvConcern.visibility = View.GONE
                }

                if (mVideoBean!!.transId == null || mVideoBean!!.transId == UserUtils.getUserInfo()?.transId) {
                    tvConcern.visibility = View.GONE
                }

            } else {
                videoView.playReset()
                videoView.pause()
            }
        }
    }

    /**
     * Opens the author's home page unless this list is already shown inside one; transId may be
     * null and is passed on unchanged.
     */
    private fun toUserHome() {
        if (!mFromUserHome) {
            UserHomeActivity.Launcher.start(context, mVideoBean?.transId)
        }
    }
}
