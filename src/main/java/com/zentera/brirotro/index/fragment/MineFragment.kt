/*
 * Shows the user's profile page as a pull-to-refresh list whose rows come from MineAdapter, and
 * loads the data through UserInfoPresenter on lazy load, on resume and on refresh. Presenter
 * callbacks drive the UI: success fills the adapter and updates the avatar switcher, and failure
 * shows a toast. A Handler message loop flips the avatar switcher every three seconds. EventBus
 * registration in initView is undone in onDestroyView, along with any pending handler messages.
 */
package com.zentera.brirotro.index.fragment

import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import com.zentera.common.utils.CacheUtils
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateFragment
import com.zentera.brirotro.index.activity.HomeActivity
import home.adapter.MineAdapter
import com.zentera.brirotro.index.bean.EBTabBean
import com.zentera.brirotro.mine.bean.UserInfoBean
import app.mine.presenter.UserInfoPresenter
import mine.view.IUserInfoView
import kotlinx.android.synthetic.main.index_mine_frag.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BasePageStateFragment(), IUserInfoView {

    private lateinit var userInfoPresenter: UserInfoPresenter
    override fun initView() {
        super.initView()
        routerActivity("/profile")
        setLazyLoad(true)
        EventBus.getDefault().register(this)
        userInfoPresenter = UserInfoPresenter(mContext, this)
        // Stays hidden until the first successful load makes it visible in getUserInfoSuccess.
        recyMine.visibility = View.INVISIBLE
        layoutManager = LinearLayoutManager(this.activity)
        recyMine.layoutManager = layoutManager
        adapter = MineAdapter(mContext)
        recyMine.adapter = adapter
        (recyMine.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyMine.itemAnimator = null
        // Load-more is switched off, so the empty onLoadMore is never used and only
        // pull-to-refresh triggers a reload.
        recyMine.setLoadingMoreEnabled(false)
        recyMine.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A pull-to-refresh asks for the user info again, and either presenter callback
                // then ends the refresh indicator.
                userInfoPresenter.getUserInfo(false)
            }

            override fun onLoadMore() {
            }
        })
    }

    override fun setContent(): XRecyclerView {
        return recyMine!!
    }

    override fun layoutId(): Int {
        return R.layout.index_mine_frag
    }

    var position = -1
    override fun initDataLazy() {
        super.initDataLazy()
        setPageState(0)
    }

    override fun initDataOnResume() {
        super.initDataOnResume()
        userInfoPresenter.getUserInfo(false)
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        // Drops queued CHANGE_AVATAR messages so that the loop does not touch the adapter's
        // switcher after the view is gone.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun loadData() {
        userInfoPresenter.getUserInfo(false)
    }

    override fun dataError(apiName: String, msg: String?) {
        ToastUtils.showToast(mContext, msg)
        recyMine.refreshComplete()
        // If an earlier load already filled the adapter, the old content stays on screen and only
        // the toast appears.
        if (adapter.userInfo == null) {
            setPageState(2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTab(event: EBTabBean) {
        when (event.position) {
            // Position 3 here means this fragment's tab was selected, and the list jumps back to
            // its top.
            3 -> {
                // scroll the list back to its first item
                recyMine.scrollToPosition(0)
            }
            else -> {
            }
        }
    }

    companion object {
        private const val CHANGE_AVATAR = 3
    }

    lateinit var itemView: View
    lateinit var adapter: MineAdapter

    lateinit var layoutManager: LinearLayoutManager
    // alternates the avatar switcher's children every 3 seconds
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                CHANGE_AVATAR -> {
                    // When the switcher is null, no new message is posted, so the loop stops by
                    // itself.
                    if (adapter.swAvatar != null) {
                        // This toggles between two children: child 1 goes back to 0, and any other
                        // index moves forward, so 0 becomes 1.
                        if (adapter.swAvatar!!.displayedChild == 1) {
                            adapter.swAvatar!!.showPrevious()
                        } else {
                            adapter.swAvatar!!.showNext()
                        }
                        this.sendEmptyMessageDelayed(CHANGE_AVATAR, 3000)
                    }
                }
            }
        }
    }

    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        recyMine.refreshComplete()
        // Clears any pending flip first, so that repeated successes never run two loops at once.
        handler.removeMessages(CHANGE_AVATAR)
        // With a cached token but an empty portrait URL, the avatar alternates; otherwise child 0
        // is pinned and child 1 is hidden.
        if (!TextUtils.isEmpty(CacheUtils.get("token")) && TextUtils.isEmpty(userInfo.portraitUrl)) {
            handler.sendEmptyMessageDelayed(CHANGE_AVATAR, 3000)
        } else {
            adapter.swAvatar?.getChildAt(0)?.visibility = View.VISIBLE
            adapter.swAvatar?.getChildAt(1)?.visibility = View.GONE
        }
        setPageState(1)
        // With no token, the cache entries keyed by each fund's titleOne and each grid's title are
        // removed, and the order list is emptied.
        if (TextUtils.isEmpty(CacheUtils.get("token"))) {
            for (fund in userInfo.funds!!) {
                CacheUtils.remove(fund.titleOne)
            }
            for (grid in userInfo.grids!!) {
                CacheUtils.remove(grid.title)
            }
            adapter.orderList.clear()
        }
        if (recyMine.visibility != View.VISIBLE) {
            recyMine.visibility = View.VISIBLE
        }
        // The adapter gets the new bean before the full redraw, so every row binds against the
        // latest data.
        adapter.userInfo = userInfo
        adapter.notifyDataSetChanged()
        (this.activity as HomeActivity).refreshDot(userInfo)
    }
}
