/*
 * Shows a vertical list of videos that the launching screen passes in, and loads more pages as the
 * user scrolls near the end. A "videoType" extra picks one of three sources, and initData creates
 * only the presenter for that source. It also fills the adapter with the passed list and works out
 * the next page from the list's size. The scroll listener asks that presenter for the page; the
 * matching callback appends the results, advances currentPage and clears isRequesting. An EventBus
 * subscriber, registered in initView and unregistered in onDestroy, copies follow-status changes
 * into the items.
 */
package com.zentera.brirotro.discover.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.ImageView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.adapter.ListVideoAdapter
import com.zentera.brirotro.discover.bean.EBConcernBean
import com.zentera.brirotro.discover.bean.UserHomeModel
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import discover.vp.ILikeVideoView
import discover.vp.IMyUGCView
import discover.vp.IUserHomeView
import discover.vp.LikeVideoPresenter
import discover.vp.MyUGCPresenter
import discover.vp.UserHomePresenter
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.discover_video_list_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import decoration.ItemSpacingDecoration

class VideoListActivity : BaseActivity(), ILikeVideoView, IUserHomeView, IMyUGCView {
    /**
     * Set once a page returns fewer than 20 items and never reset, so no further pages are
     * requested for this screen.
     */
    private var hasFinish: Boolean = false
    /**
     * True from a request until a success callback or dataError clears it, so idle scroll events
     * cannot start overlapping requests.
     */
    private var isRequesting: Boolean = false
    /**
     * Next page index handed to the presenter; it advances only when a page arrives.
     */
    private var currentPage: Int = 0
    private var listType: Int = 0
    private var likeVideoPresenter: LikeVideoPresenter? = null
    private var myUGCPresenter: MyUGCPresenter? = null
    private var userHomePresenter: UserHomePresenter? = null
    private lateinit var adapter: ListVideoAdapter
    override fun layoutId(): Int {
        return R.layout.discover_video_list_ac
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val layoutManager = LinearLayoutManager(mContext)
        recyVideo.layoutManager = layoutManager
        (recyVideo.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ItemSpacingDecoration(48).attachToRecyclerView(recyVideo)
        ivBack.setOnClickListener { finish() }
        recyVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                // Load the next page once scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() > adapter.itemCount - 4 && !isRequesting && !hasFinish) {
                    // Raised before the call. With 20 items the check needs the last visible
                    // position above 16, which means one of the last three rows.
                    isRequesting = true
                    when (listType) {
                        0 -> {
                            likeVideoPresenter?.getLikeVideos(false, currentPage)
                        }
                        1 -> {
                            // Read from the launch intent on each request; only startFromUserHome
                            // puts this extra.
                            val transId = intent.getStringExtra("transId")
                            userHomePresenter?.getUserHome(false, transId, currentPage)
                        }
                        2 -> {
                            myUGCPresenter?.getMyUGC(false, currentPage)
                        }
                    }

                }
            }
        })
    }

    override fun initData() {
        adapter = ListVideoAdapter()
        // Uses the companion's videoType when the extra is absent; each start function sets both.
        listType = intent.getIntExtra("videoType", videoType)
        adapter.fromUserHome = listType == 1
        when (listType) {
            0 -> likeVideoPresenter = LikeVideoPresenter(mContext, this)
            1 -> {
                userHomePresenter = UserHomePresenter(mContext, this)
                adapter.enableLoadMore(true)
            }
            2 -> myUGCPresenter = MyUGCPresenter(mContext, this)
        }
        recyVideo.adapter = adapter
        val videoList = intent.getParcelableArrayListExtra<VideoSimpleBean>(VIDEO_LIST)
        // Counts the 20-item pages already held, using floating-point math so a partial page
        // counts as a whole one: 45 items give ceil(2.25) = 3, 40 give 2 and an empty list gives
        // 0.
        currentPage = Math.ceil(1.0 * videoList.size / 20).toInt()
        // Falls back to position 1 when the extra is absent.
        val position = intent.getIntExtra(POSITION, 1)
        adapter.data.addAll(videoList)
        adapter.notifyDataSetChanged()
        recyVideo.scrollToPosition(position)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A null list leaves the data and page unchanged, but the guard is still cleared so a later
     * scroll can retry.
     */
    override fun getLikeVideosSuccess(likeVideos: ArrayList<VideoSimpleBean>?) {
        if (likeVideos != null) {
            if (likeVideos.size < 20) {
                hasFinish = true
            }
            adapter.data.addAll(likeVideos)
            adapter.notifyDataSetChanged()
            currentPage++
        }
        isRequesting = false
    }

    /**
     * A null items list is treated like the null case of the liked-videos callback.
     */
    override fun getUserHomeSuccess(userHomeModel: UserHomeModel) {
        if (userHomeModel.items != null) {
            if (userHomeModel.items.size < 20) {
                hasFinish = true
            }
            adapter.data.addAll(userHomeModel.items)
            adapter.notifyDataSetChanged()
            currentPage++
        }
        isRequesting = false
    }

    override fun getMyUGCSuccess(ugcList: ArrayList<VideoSimpleBean>) {
        if (ugcList.size < 20) {
            hasFinish = true
        }
        adapter.data.addAll(ugcList)
        adapter.notifyDataSetChanged()
        currentPage++
        isRequesting = false
    }

    /**
     * currentPage did not advance, so the next idle scroll near the end requests the same page
     * again.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        isRequesting = false
    }

    /**
     * Delivered on the main thread because it changes adapter data. The loop does not stop at the
     * first match, so every matching row is updated and redrawn individually.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVideoConcernChange(event: EBConcernBean) {
        val size = adapter.data.size
        for (i in 0 until size) {
            // Every item with a matching transId is updated.
            if (adapter.data[i].transId == event.transId) {
                adapter.data[i].followStatus = event.followStatus
                adapter.notifyItemChanged(i)
            }
        }
    }

    companion object {
        const val VIDEO_LIST = "videoList"
        const val POSITION = "position"
        // 0: liked videos, 1: user home, 2: my uploads
        var videoType = 0
        /**
         * Writes the companion field as well as the extra; initData falls back to that field.
         */
        fun startFromLike(context: Context, videoList: ArrayList<VideoSimpleBean>, position: Int) {
            val intent = Intent(context, VideoListActivity::class.java)
            videoType = 0
            intent.putExtra("videoType", 0)
            intent.putParcelableArrayListExtra(VIDEO_LIST, videoList)
            intent.putExtra(POSITION, position)
            context.startActivity(intent)
        }

        fun startFromUserHome(context: Context, videoList: ArrayList<VideoSimpleBean>, position: Int, transId: String) {
            val intent = Intent(context, VideoListActivity::class.java)
            videoType = 1
            intent.putExtra("videoType", 1)
            intent.putParcelableArrayListExtra(VIDEO_LIST, videoList)
            intent.putExtra(POSITION, position)
            intent.putExtra("transId", transId)
            context.startActivity(intent)
        }

        fun startFromMyUpload(context: Context, videoList: ArrayList<VideoSimpleBean>, position: Int) {
            videoType = 2
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("videoType", 2)
            intent.putParcelableArrayListExtra(VIDEO_LIST, videoList)
            intent.putExtra(POSITION, position)
            context.startActivity(intent)
        }
    }
}
