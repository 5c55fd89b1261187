/*
 * Shows the user's liked videos in a two-column grid with pull-to-refresh and paged loading.
 * initView builds the list and presenter and registers on the EventBus, then initData requests
 * page 0, and the presenter answers through getLikeVideosSuccess or dataError. currentPage is
 * shared state: refresh resets it to 0, and each successful response increments it so load-more
 * asks for the next page. Like-change events remove matching items until onDestroy unregisters.
 */
package com.zentera.brirotro.discover.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.adapter.LikeVideoAdapter
import com.zentera.brirotro.discover.bean.EBLikeBean
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import discover.vp.ILikeVideoView
import discover.vp.LikeVideoPresenter
import com.zentera.brirotro.framework.BaseActivity
import com.brirotro.router.Route
import com.brirotro.widget.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.discover_like_video_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.dp
import utils.toast

@Route(path = "/ugc/videos_like")
class LikeVideoActivity : BaseActivity(), ILikeVideoView {

    override fun initTitle(): Int {
        return R.string.my_like
    }

    override fun layoutId(): Int {
        return R.layout.discover_like_video_ac
    }


    private lateinit var adapter: LikeVideoAdapter
    private lateinit var likeVideoPresenter: LikeVideoPresenter

    override fun initView() {
        // Must run before any EBLikeBean is posted, and stays paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        adapter = LikeVideoAdapter()
        val layoutManager = GridLayoutManager(mContext, 2)
        recyLikeVideo.setLayoutManager(layoutManager)
        val dividerItemDecoration = GridSpacingItemDecoration(6f.dp)
        dividerItemDecoration.setMode(1)
        recyLikeVideo.addItemDecoration(dividerItemDecoration)
        recyLikeVideo.setAdapter(adapter)

        likeVideoPresenter = LikeVideoPresenter(mContext, this)

        recyLikeVideo.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to 0 makes getLikeVideosSuccess clear old items; setNoMore(false)
                // re-enables load-more that a short page had turned off.
                currentPage = 0
                recyLikeVideo.setNoMore(false)
                likeVideoPresenter.getLikeVideos(false, currentPage)
            }

            override fun onLoadMore() {
                // Uses the page already advanced by the last success, so after pages 0 and 1 it
                // requests 2.
                likeVideoPresenter.getLikeVideos(false, currentPage)
            }
        })
    }

    override fun initData() {
        likeVideoPresenter.getLikeVideos(true, currentPage)
    }

    /**
     * Index of the next page to request; it only grows on success, so a failed load-more retries
     * the same page.
     */
    private var currentPage = 0

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }


    override fun getLikeVideosSuccess(likeVideos: ArrayList<VideoSimpleBean>?) {
        recyLikeVideo.refreshComplete()
        recyLikeVideo.loadMoreComplete()
        // Checked before the increment, so only the page 0 response replaces the list.
        if (currentPage == 0)
            adapter.getItems().clear()
        likeVideos?.let {
            adapter.getItems().addAll(it)
            adapter.notifyDataSetChanged()
            // A batch of fewer than 20 items counts as the last page, so 12 items stop further
            // load-more.
            if (it.size < 20) {
                recyLikeVideo.setNoMore(true)
            }
        }
        // Also runs when likeVideos is null, so an empty first page shows the empty view.
        linEmpty.visibility = if (adapter.getItems().size == 0) View.VISIBLE else View.GONE

        currentPage++
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        msg.toast()
        recyLikeVideo.refreshComplete()
        recyLikeVideo.loadMoreComplete()
    }

    // Drops a video from the list once it has been unliked elsewhere
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVideoLikeChange(event: EBLikeBean){
        // The break after removeAt stops the loop at the first match, and events whose isLike is
        // not 0 change nothing.
        for(i in 0 until adapter.getItems().size){
            val videoSimpleBean = adapter.getItems().get(i)
            if(videoSimpleBean.id == event.videoId && event.isLike == 0){
                adapter.getItems().removeAt(i)
                adapter.notifyDataSetChanged()
                break
            }
        }
    }
}
