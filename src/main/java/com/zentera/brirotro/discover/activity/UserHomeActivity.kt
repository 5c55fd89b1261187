/*
 * Shows one user's profile page: a collapsing header with avatar, age, area and introduction above
 * a two-column grid of that user's videos, fetched page by page through UserHomePresenter, which
 * answers through getUserHomeSuccess or dataError. currentPage counts successful responses and
 * decides whether a response rebuilds the header or only appends videos. The follow buttons update
 * the screen at once, store the choice and post an EBConcernBean. The EventBus subscriptions keep
 * buttons and grid in step with follow and like changes. Follow changes are collected in
 * backIntent and resultCode and handed to the caller only in onBackPressed.
 */
package com.zentera.brirotro.discover.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.zentera.common.anim.ViewAnimWrapper
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.bean.EBConcernBean
import com.zentera.brirotro.discover.bean.EBLikeBean
import com.zentera.brirotro.discover.bean.UserHomeModel
import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.utils.FontUtils
import com.brirotro.router.Route
import com.brirotro.router.RouteParam
import com.brirotro.widget.GridSpacingItemDecoration

import adapter.VideoListAdapter

import discover.vp.ConcernPresenter
import discover.vp.IUserHomeView
import discover.vp.UserHomePresenter

import app.storage.DensityUtils
import app.storage.ScreenUtils
import app.storage.SPUtils
import app.storage.ToastUtils

import kotlinx.android.synthetic.main.discover_user_home_ac.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     desc   : 用户名片页
 * </pre>
 */
@Route(path = "/ugc/userHome",
        params = arrayOf(
                RouteParam(name = UserHomeActivity.TRANS_ID, required = true)
        )
)
class UserHomeActivity : BaseActivity(), IUserHomeView {
    companion object Launcher {
        const val REQUEST_CODE_USER_HOME = 0x1034
        /**
         * int值 0代表有关注，2代表没关注
         */
        const val CONCERN_STATUS = "concernStatus"

        /**
         * Used both as the route's required parameter and as the intent extra key, and echoed back
         * in the result intent.
         */
        const val TRANS_ID = "transId"
        /**
         * A null transId makes this return without starting anything, while the result variants
         * take a non-null id.
         */
        fun start(context: Context, transId: String?) {
            if (transId == null) {
                return
            }
            val intent = Intent(context, UserHomeActivity::class.java)
            intent.putExtra(TRANS_ID, transId)
            context.startActivity(intent)
        }

        fun startForResult(context: Activity, transId: String) {
            val intent = Intent(context, UserHomeActivity::class.java)
            intent.putExtra(TRANS_ID, transId)
            context.startActivityForResult(intent, REQUEST_CODE_USER_HOME)
        }

        fun startForResultFromFragment(fragment: Fragment, transId: String) {
            val intent = Intent(fragment.context, UserHomeActivity::class.java)
            intent.putExtra(TRANS_ID, transId)
            // Starting through the fragment sends the result to that fragment rather than to its
            // host activity.
            fragment.startActivityForResult(intent, REQUEST_CODE_USER_HOME)
        }


    }

    private lateinit var userHomePresenter: UserHomePresenter
    private lateinit var adapter: VideoListAdapter
    // Page index for the next request; 0 means the next response is treated as a first page and
    // rebuilds the header.
    private var currentPage: Int = 0
    private var touchDownY: Float = 0f
    // Stays 0, Activity.RESULT_CANCELED, until the user toggles follow on this screen.
    private var resultCode: Int = 0
    // Resting header height, captured once after the first load; resetHead animates back to it.
    private var headHeight: Int = 0
    private var transId: String = ""
    // Always carries TRANS_ID after initData; CONCERN_STATUS is added on a toggle, and a later
    // toggle overwrites the earlier value.
    private val backIntent = Intent()

    override fun initView() {
        EventBus.getDefault().register(this)
        val glm = GridLayoutManager(mContext, 2)
        recyUserHome.layoutManager = glm
        val itemDecoration = GridSpacingItemDecoration(DensityUtils.dip2px(6f))
        itemDecoration.setEdgeMode(1)
        recyUserHome.addItemDecoration(itemDecoration)
        // Only load-more is used here; reloading from page 0 goes through resetHead instead.
        recyUserHome.setPullRefreshEnabled(false)
        ivBack.setOnClickListener { onBackPressed() }
        FontUtils.boldAll(tvHasConcern, btnConcern)
        // A blank title is shown until getUserHomeSuccess sets the nickname after the first load.
        collapsingToolbarLayout.title = " "
        setSupportActionBar(toolBar)
        // Follow is applied to the screen before the request's outcome is known. transId is added
        // to the cached "cacheConcern" array and every loaded video is marked with follow status
        // 0. The posted event also comes back to onEventVideoConcernChange here.
        btnConcern.setOnClickListener {
            ConcernPresenter(mContext).concern(transId, 1)
            btnConcern.visibility = View.GONE
            tvHasConcern.visibility = View.VISIBLE
            backIntent.putExtra(CONCERN_STATUS, 0)
            resultCode = Activity.RESULT_OK
            SPUtils.putToArray("cacheConcern", transId)
            adapter.getDataList().forEach { t -> t.followStatus = 0 }
            EventBus.getDefault().post(EBConcernBean(transId, 0))
        }
        // Mirror of the follow handler with status 2: the screen is updated, transId is removed
        // from the cache and the loaded videos are marked with status 2.
        tvHasConcern.setOnClickListener {
            ConcernPresenter(mContext).concern(transId, 0)
            btnConcern.visibility = View.VISIBLE
            tvHasConcern.visibility = View.GONE
            backIntent.putExtra(CONCERN_STATUS, 2)
            resultCode = Activity.RESULT_OK
            SPUtils.reomveFromArray("cacheConcern", transId)
            adapter.getDataList().forEach { t -> t.followStatus = 2 }
            EventBus.getDefault().post(EBConcernBean(transId, 2))
        }
        recyUserHome.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // currentPage already holds the next index, because getUserHomeSuccess increments
                // it after each response.
                userHomePresenter.getUserHome(false, transId, currentPage)
            }

            override fun onRefresh() {
            }

        })
    }


    override fun initData() {
        transId = intent.getStringExtra(TRANS_ID)
        userHomePresenter = UserHomePresenter(mContext, this)
        // The initial request asks for page 0 with the first flag true; later requests pass false.
        userHomePresenter.getUserHome(true, transId, 0)
        adapter = VideoListAdapter()
        recyUserHome.adapter = adapter
        // Lets the caller tell which user the returned follow status belongs to.
        backIntent.putExtra(TRANS_ID, transId)
    }


    override fun layoutId(): Int {
        return R.layout.discover_user_home_ac
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVideoLikeChange(likeBean: EBLikeBean) {
        // Only the first video with a matching id is changed, and only that row is redrawn.
        // Example: likes 10 with isLike 1 gives liked 1 and likes 11; any isLike other than 0
        // counts as a like.
        for (i in 0 until adapter.getDataList().size) {
            if (adapter.getDataList()[i].id != likeBean.videoId) {
                continue
            } else {
                if (likeBean.isLike == 0) {
                    adapter.getDataList()[i].liked = 0
                    adapter.getDataList()[i].likes--
                } else {
                    adapter.getDataList()[i].liked = 1
                    adapter.getDataList()[i].likes++
                }
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVideoConcernChange(concernBean: EBConcernBean) {
        // Events for other users are ignored; status 0 shows the followed label and any other
        // value shows the follow button.
        if (concernBean.transId == transId) {
            if (concernBean.followStatus == 0) {
                btnConcern.visibility = View.GONE
                tvHasConcern.visibility = View.VISIBLE
            } else {
                btnConcern.visibility = View.VISIBLE
                tvHasConcern.visibility = View.GONE
            }
        }
    }

    override fun getUserHomeSuccess(userHomeModel: UserHomeModel) {
        recyUserHome.loadMoreComplete()
        // True for the first page and for a reload started by resetHead, so the old list is
        // cleared and the header is refilled.
        if (currentPage == 0) {
            adapter.getDataList().clear()
            if (userHomeModel.checkFollowed) {
                btnConcern.visibility = View.GONE
                tvHasConcern.visibility = View.VISIBLE
            } else {
                btnConcern.visibility = View.VISIBLE
                tvHasConcern.visibility = View.GONE
            }
            // An empty followBtnText hides both controls, overriding the checkFollowed choice
            // above.
            if (TextUtils.isEmpty(userHomeModel.followBtnText)) {
                btnConcern.visibility = View.GONE
                tvHasConcern.visibility = View.GONE
            }
            if (TextUtils.isEmpty(userHomeModel.age)) {
                tvAge.visibility = View.GONE
            } else {
                tvAge.text = "${userHomeModel.age}岁"
                // Gender 0 gets the woman icon and 1 the man icon; other values leave the drawable
                // unchanged.
                if (userHomeModel.gender == 0) {
                    tvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.img_woman, 0, 0, 0)
                } else if (userHomeModel.gender == 1) {
                    tvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.img_man, 0, 0, 0)
                }
            }
            tvArea.text = userHomeModel.district
            if (TextUtils.isEmpty(userHomeModel.district)) {
                tvArea.visibility = View.GONE
            } else {
                tvArea.visibility = View.VISIBLE
                // Only the part before the first space is shown, so "A B" becomes "A".
                tvArea.text = userHomeModel.district.split(" ")[0]
            }
            if (TextUtils.isEmpty(userHomeModel.introduction)) {
                tvIntroduction.visibility = View.GONE
            } else {
                tvIntroduction.text = userHomeModel.introduction
                tvIntroduction.visibility = View.VISIBLE
            }
            ImageLoadUtils.displayCircle(ivAvatar, userHomeModel.portraitUrl)
            ImageLoadUtils.display(ivBackground, userHomeModel.bgImg, R.color.defaultPic)
            relHead.visibility = View.VISIBLE
            // Read 500 ms later so the header just made visible has been laid out; later loads
            // keep the first value.
            if (headHeight == 0) {
                Handler().postDelayed({ headHeight = relHead.height }, 500)
            }
            // The tag row is hidden only when both age and area are hidden.
            if (tvArea.visibility == View.GONE && tvAge.visibility == View.GONE) {
                linTag.visibility = View.GONE
            }
            Handler().postDelayed({
                collapsingToolbarLayout.title = userHomeModel.nickName
                GoldenLogger.debug("tvNickName.top.." + tvNickName.top)
                GoldenLogger.debug("tvNickName.height.." + tvNickName.height)
                GoldenLogger.debug("collapsingToolbarLayout..." + collapsingToolbarLayout.height)
                GoldenLogger.debug("expandedTitleMarginBottom..." + (collapsingToolbarLayout.height - tvNickName.top - tvNickName.height))

                // Places the expanded title over tvNickName: toolbar height minus nickname top
                // minus nickname height, plus 8dp. Example: 600, 400 and 60 give 140 px plus 8dp.
                // The 300 ms delay lets layout finish first.
                collapsingToolbarLayout.expandedTitleMarginBottom = collapsingToolbarLayout.height - tvNickName.top - tvNickName.height + DensityUtils.dip2px(8f)
            }, 300)
        }
        if (userHomeModel.items != null) {
            adapter.getDataList().addAll(userHomeModel.items!!)
        }
        // Pages hold 20 items, so a null list or any other size ends load-more; 13 items, for
        // example, stops paging.
        if (null == userHomeModel.items || 20 != userHomeModel.items!!.size) {
            recyUserHome.setNoMore(true)
        }
        adapter.notifyDataSetChanged()
        // Counted on every success, including a reload, so the next load-more after page 0 asks
        // for page 1.
        currentPage++
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Ends the loading state without advancing currentPage, so another load-more asks for the
        // same page again.
        recyUserHome.loadMoreComplete()
        ToastUtils.show(msg)
    }

    /**
     * 拉伸背景
     */
    private fun zoomHead(event: MotionEvent) {
        val layoutParams = relHead.layoutParams
        // The header grows by a third of the drag distance. Example: a 300 px drag over a 600 px
        // header gives 700, a scale of about 1.167, and the background grows by that factor in
        // both dimensions.
        layoutParams.height = ((event.y - touchDownY) / 3 + headHeight).toInt()
        relHead.layoutParams = layoutParams
        val scale = layoutParams.height * 1.0 / headHeight
        val params = ivBackground.layoutParams
        params.height = (resources.getDimension(R.dimen.user_home_bg_img) * scale).toInt()
        params.width = (ScreenUtils.getScreenWidth() * scale).toInt()
        ivBackground.layoutParams = params
    }

    private fun resetHead() {
        // Releasing with the header taller than 350dp resets paging and reloads page 0, which goes
        // through the first-page branch of getUserHomeSuccess.
        if (relHead.height > DensityUtils.dip2px(350f)) {
            recyUserHome.setNoMore(false)
            currentPage = 0
            userHomePresenter.getUserHome(false, transId, currentPage)
        }
        // The three 200 ms animations return header and background to their resting sizes through
        // ViewAnimWrapper properties.
        ObjectAnimator.ofInt(ViewAnimWrapper(relHead), "height", relHead.height, headHeight).setDuration(200).start()
        ObjectAnimator.ofInt(ViewAnimWrapper(ivBackground), "width", ivBackground.width, ScreenUtils.getScreenWidth()).setDuration(200).start()
        ObjectAnimator.ofInt(ViewAnimWrapper(ivBackground), "height", ivBackground.height, resources.getDimension(R.dimen.user_home_bg_img).toInt()).setDuration(200).start()
    }

    override fun onBackPressed() {
        // Without a follow toggle the caller gets resultCode 0 with only TRANS_ID; after one it
        // gets RESULT_OK with CONCERN_STATUS.
        setResult(resultCode, backIntent)
        finish()
    }

}
