/*
 * Shows a paged list of order showcase posts in an XRecyclerView, plus a floating button that
 * opens a blurred full-screen popup listing orders that can still be showcased. Every page request
 * goes through loadOrderPage, which raises the loading flag. onShowOrdersLoaded or
 * onOrderListError lowers it again, after first discarding as many responses as staleResponses
 * counts. page is the next page to ask for and loadedPage the last one received, and
 * scroll-triggered loads run only while they differ and nothing is in flight. Like and comment
 * results write into the bean at selectedPosition and refresh that row shifted by one, and
 * EventBus events from other screens restart the list or patch single rows.
 */
package com.zentera.brirotro.index.fragment

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.storage.DensityUtils
import app.storage.ScreenUtils
import com.lanbevan.common.utils.SpUtils
import app.storage.ToastUtils
import com.zentera.common.util.AppEvaluator
import com.zentera.common.view.CommonDialogBuilder
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.blurview.BlurView
import com.zentera.common.view.blurview.RenderScriptBlur
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.ClickTracker
import com.zentera.brirotro.framework.BasePageStateFragment
import com.zentera.brirotro.framework.OnCanShowItemClickListener
import com.zentera.brirotro.global.ConfigHolder
import com.zentera.brirotro.index.adapter.CanShowAdapter
import com.zentera.brirotro.index.adapter.ShowOrderAdapter
import com.zentera.brirotro.index.presenter.JiFenPresenter
import com.zentera.brirotro.index.bean.CanShowBean
import com.zentera.brirotro.index.bean.EBTabBean
import com.zentera.brirotro.index.bean.ShowOrderBean
import com.zentera.brirotro.index.view.ShowOrderView
import com.zentera.brirotro.show.activity.AllCommentActivity
import com.zentera.brirotro.show.activity.ShowOrderActivity
import com.zentera.brirotro.show.presenter.JiFenLoader
import com.zentera.brirotro.show.presenter.ShowOrderLikePresenter
import com.zentera.brirotro.show.presenter.ShowOrderListPresenter
import com.zentera.brirotro.show.bean.EBShowBigImageBack
import com.zentera.brirotro.show.bean.EBShowOrderSuccess
import com.zentera.brirotro.show.view.JiFenView
import com.zentera.brirotro.show.view.ShowOrderLikeView
import com.zentera.brirotro.show.view.ShowOrderListView
import kotlinx.android.synthetic.main.index_frag_show_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 试用晒单列表
 */
class ShowOrderFragment : BasePageStateFragment(), ShowOrderView, JiFenView, ShowOrderListView,
        ShowOrderLikeView {
    lateinit var adapter: ShowOrderAdapter
    /**
     * Next page index to request; it only advances when a response fills a whole page.
     */
    var page = 0
    /**
     * Index of the last page that arrived; starting at -1 makes it differ from page 0, so the
     * scroll check can request the first page.
     */
    var loadedPage = -1
    /**
     * True from loadOrderPage until a list response or list error is handled.
     */
    var loading = false
    private lateinit var showOrderListPresenter: ShowOrderListPresenter
    private lateinit var jiFenPresenter: JiFenPresenter
    /**
     * Passed to adapter.setData once in initView and afterwards only cleared and appended in
     * place, so each notify call on the adapter reflects it.
     */
    private val orderList = ArrayList<ShowOrderBean>()
    /**
     * Data index of the row whose like or comment button was tapped last; onLikeSuccess and
     * onActivityResult read it back when their results arrive.
     */
    private var selectedPosition = -1
    /**
     * Number of pending list responses, success or error, that must be dropped unhandled because a
     * refresh started a new first-page load.
     */
    private var staleResponses = 0
    lateinit var canShowAdapter: CanShowAdapter
    /**
     * Stays null until showCanShowDialog first runs, which happens when onCanShowOrdersLoaded
     * reports at least one order.
     */
    var canShowPopup: PopupWindow? = null

    override fun getLayoutId() = R.layout.index_frag_show_order

    override fun initView() {
        super.initView()
        setLog("/showOrder")
        resetPage(true)

        // Registration lasts until onDestroy rather than onDestroyView, so the subscriber methods
        // below can run while the view is being rebuilt.
        EventBus.getDefault().register(this)

        showOrderListPresenter = ShowOrderListPresenter(mContext, this)
        jiFenPresenter = JiFenPresenter(mContext, this)

        tvCanShow.setOnClickListener(this)

        adapter = ShowOrderAdapter()
        adapter.setData(orderList)
        val layoutManager = LinearLayoutManager(mContext)
        recyShowOrder.setLayoutManager(layoutManager)
        recyShowOrder.setAdapter(adapter)
        (recyShowOrder.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyShowOrder.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to 0 makes the next result clear the list instead of appending. Unlike
                // load-more, this does not check loading; a response still pending is skipped.
                if (loading) {
                    staleResponses++
                }
                page = 0
                loadOrderPage()
            }

            override fun onLoadMore() {
                if (!loading) {
                    loadOrderPage()
                }
            }
        })


        recyShowOrder.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Usable height excludes the status bar, matching the coordinate space of
                // tvCanShow.y.
                val screenHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext)
                // “可晒单”按钮靠近底部时随列表滚动移动，且不超出底部区域
                if (screenHeight.toFloat()-tvCanShow.getY() in 0..DensityUtils.dp2px(mContext,60f) + tvCanShow.getHeight()) {
                        // Clamp example with screenHeight 1800, button height 100 and 60dp as
                        // 180px: the lower bound is 1800-100-180=1520. At y=1540, which is 260
                        // from the bottom and inside the 0..280 window, dy=30 moves it to 1570 and
                        // dy=-40 stops at 1520.
                        tvCanShow.y = Math.min(Math.max(screenHeight - tvCanShow.getHeight().toFloat() - DensityUtils.dp2px(mContext,60f), tvCanShow.y + dy), screenHeight.toFloat())
                }

                // Prefetches when the last visible position comes within six of the adapter's item
                // count while scrolling down; with 20 items, position 14 already triggers.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 6 && dy > 0) {
                    // After a short final page, page stays equal to loadedPage, which stops
                    // further scroll loads; after a full page, page is one ahead and the next page
                    // may be fetched.
                    if (loadedPage != page && !loading) {
                        loadOrderPage()
                    }
                }
            }
        })

        // A new ShowOrderLikePresenter is made for each tap; its result returns through
        // onLikeSuccess, which relies on selectedPosition still naming this row.
        adapter.onLikeClick = { position ->
            selectedPosition = position
            val like = adapter.getData()[selectedPosition] as ShowOrderBean
            ShowOrderLikePresenter(mContext, this).like(false, like.orderShowId)
        }
        // Request code 10201 is matched in onActivityResult to write the returned comment total
        // back into this row.
        adapter.onCommentClick = { position ->
            selectedPosition = position
            val intent = Intent(mContext, AllCommentActivity::class.java)
            intent.putExtra("showOrderId", (adapter.getData()[selectedPosition] as ShowOrderBean).orderShowId)
            startActivityForResult(intent, 10201)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Only failures from the list API take the list error path; any other API just shows its
        // message as a toast.
        if (apiName == "showOrderList") {
            onOrderListError(msg)
        } else {
            ToastUtils.show(mContext, msg)
        }
    }

    protected fun getRecyclerView(): XRecyclerView {
        return recyShowOrder!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10201 -> {
                    val totalComments = data?.getIntExtra("commentTotal", 0)
                    val order = adapter.getData()[selectedPosition] as ShowOrderBean
                    // The returned total replaces the stored count, and the row is refreshed at
                    // position plus one because the list has a header row.
                    order.comment.total = totalComments!!
                    adapter.notifyItemChanged(selectedPosition + 1)
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvCanShow -> {
                ClickTracker(mContext)
                        .setPage(getLog())
                        .setEvent("click_canShowOrder")
                        .send()

                val rootView = mContext.getWindow().getDecorView().getRootView() as ViewGroup
                // onCanShowOrdersLoaded creates the popup before it makes this button visible; the
                // popup is anchored to the first child of the decor's first child and shifted down
                // by the status bar height.
                canShowPopup!!.showAsDropDown((rootView.getChildAt(0) as ViewGroup).getChildAt(0), 0, ScreenUtils.getStatusBarHeight(context))
            }
        }
    }

    override fun onLazyInit() {
    }

    override fun loadData() {
        super.loadData()
        // Sets page state 0 before the first request; onShowOrdersLoaded switches to 1 and a
        // failure with an empty list switches to 2.
        setPageState(0)
        loadOrderPage()
    }

    override fun onPageVisible() {
        super.onPageVisible()

        // The points loaders only run when a token is stored.
        if (!TextUtils.isEmpty(SpUtils.get("token"))) {
            JiFenLoader(mContext, this).load(false)
            jiFenPresenter.load(false)
        }
    }

    override fun onRetry() {
        // Retries the current page value, which failures never advance, so the same page is
        // requested again.
        loadOrderPage()
        if (!TextUtils.isEmpty(SpUtils.get("token"))) {
            JiFenLoader(mContext, this).load(false)
        }
    }

    private fun onOrderListError(errMessage: String?) {
        if (staleResponses > 0) {
            staleResponses--
            return
        }
        loading = false

        recyShowOrder.z()
        recyShowOrder.B()
        // With nothing on screen the page state changes; otherwise the loaded rows stay, the
        // footer is re-enabled for another attempt and the message is shown.
        if (orderList.size == 0) {
            setPageState(2)
        } else {
            recyShowOrder.A()
            recyShowOrder.getFootView().setEnabled(true);
            ToastUtils.show(mContext, errMessage)
        }
    }

    /**
     * Builds the popup and its adapter once; later reports only replace the adapter's items
     * through setItems.
     */
    private fun showCanShowDialog() {
        var dialogView = View.inflate(context, R.layout.dialog_can_show, null)
        val rootView = mContext.getWindow().getDecorView().getRootView() as ViewGroup
        var background = mContext.getWindow().getDecorView().getBackground()

        var ivClose = dialogView.findViewById(R.id.ivClose) as View
        var recyCanShow = dialogView.findViewById(R.id.recyCanShow) as RecyclerView
        recyCanShow.setLayoutManager(LinearLayoutManager(mContext))
        recyCanShow.addItemDecoration(DividerDecoration(
                1,
                mContext.getResources().getDrawable(R.drawable.divider_can_show)));
        canShowAdapter = CanShowAdapter()
        recyCanShow.setAdapter(canShowAdapter)
        ivClose.setOnClickListener {
            ClickTracker(mContext)
                    .setPage(getLog())
                    .setEvent("click_closeCanShowOrder")
                    .send()

            canShowPopup!!.dismiss()
        }

        // The popup spans the full width and screen height and is focusable, the fourth
        // constructor argument.
        canShowPopup = PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mContext), true)
        var blurView = dialogView.findViewById(R.id.blurView) as BlurView
        var parent = rootView.getChildAt(0) as ViewGroup
        // The blur is set up over the second child of the decor's first child, using the decor
        // background.
        var contentParent = parent.getChildAt(1) as ViewGroup
        blurView.a(contentParent)
                .a(background)
                .a(RenderScriptBlur(context))
                .a(5f)

        canShowPopup!!.setOutsideTouchable(true)
        // Choosing an order closes the popup and opens the showcase screen with that order's
        // number string.
        canShowAdapter.setOnItemClickListener(object : OnCanShowItemClickListener {
            override fun onItemClick(pos: Int) {
                canShowPopup!!.dismiss()
                ShowOrderActivity.start(mContext, (canShowAdapter.getItems()[pos] as CanShowBean).orderNoString)
            }
        })
    }

    private fun loadOrderPage() {
        // This method itself does not check loading; each caller decides whether a load may
        // overlap one in flight.
        loading = true
        showOrderListPresenter.load(false, page)
    }

    override fun getScrollableView() = getRecyclerView()

    /**
     * 晒单列表拉取成功
     */
    override fun onShowOrdersLoaded(orderShowList: ArrayList<ShowOrderBean>) {
        // Each dropped response uses up one count, so a response that was already pending when a
        // refresh started is never applied.
        if (staleResponses > 0) {
            staleResponses--
            return
        }
        setPageState(1)

        loading = false
        loadedPage = page

        // Page 0 means a fresh or restarted list, so the old rows are cleared before the new ones
        // are appended.
        if (page == 0) {
            orderList.clear()

        }
        orderList.addAll(orderShowList)
        adapter.notifyDataSetChanged()

        recyShowOrder.B()
        recyShowOrder.z()
        // With a page size of 10, 10 rows at page 0 move page to 1; 7 rows mark the list as
        // complete and leave page equal to loadedPage.
        if (orderShowList.size < ShowOrderListPresenter.getPageSize()) {
            recyShowOrder.setNoMore(true)
        } else {
            page++
        }
    }

    /**
     * 是否有可晒单订单
     */
    override fun onCanShowOrdersLoaded(ordersCanShow: ArrayList<CanShowBean>) {
        // An empty result hides the button, but a popup that was created earlier is kept.
        if (ordersCanShow.size > 0) {
            tvCanShow.visibility = View.VISIBLE
            // The button text comes from the global config, which the not-null assertion requires
            // to be loaded.
            tvCanShow.text = ConfigHolder.getConfig()!!.orderShowPageButton

            if (canShowPopup == null) {
                showCanShowDialog()
            }
            canShowAdapter.setItems(ordersCanShow)
        } else {
            tvCanShow.visibility = View.GONE
        }
    }

    /**
     * 显示积分提示
     */
    override fun showBonusToast(bonusPoint: Int, placeHolder: String) {
        // Example: with 20 stored and bonusPoint 50, the toast shows 30 in place of the
        // $bonusPoint$ placeholder. Storing 50 afterwards means a repeat of the same value shows
        // no toast.
        val canGetJiFen = SpUtils.get("showOrderJiFen", 0)
        if (canGetJiFen < bonusPoint) {
            ToastUtils.show(context, placeHolder.replace("\$bonusPoint$", "${bonusPoint - canGetJiFen}", false))
        }
        SpUtils.put("showOrderJiFen", bonusPoint)
    }

    /**
     * 点赞成功
     */
    override fun onLikeSuccess(message: String?) {
        if (!TextUtils.isEmpty(message))
            ToastUtils.show(mContext, message)
        // The order id is appended with a trailing comma to the cacheZan list, and the like count
        // is raised locally without reloading the list.
        SpUtils.append("cacheZan", "${(adapter.getData()[selectedPosition] as ShowOrderBean).orderShowId},")
        (adapter.getData()[selectedPosition] as ShowOrderBean).likes = (adapter.getData()[selectedPosition] as ShowOrderBean).likes + 1
        // 列表带头部，位置需加 1
        adapter.notifyItemChanged(selectedPosition + 1)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        recyShowOrder.z()
        recyShowOrder.B()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBanner(success: EBShowOrderSuccess) {
        // Restarts from page 0 so the next result replaces the list; this path neither checks
        // loading nor counts a stale response.
        page = 0
        recyShowOrder.a(0)
        loadOrderPage()
        JiFenLoader(mContext, this).load(false)

        // The rating prompt keeps appearing after each successful showcase until the user presses
        // either button, since both of them set ignoreEvaluate.
        if (!SpUtils.get("ignoreEvaluate", false)) {
            CommonDialogBuilder(mContext)
                    .setMessage(R.string.app_evaluate)
                    .setNegativeButton(R.string.not_evaluate) { SpUtils.put("ignoreEvaluate", true) }
                    .setPositiveButton(R.string.good_evaluate) {
                        SpUtils.put("ignoreEvaluate", true)
                        AppEvaluator.evaluate(mContext)
                    }
                    .build().show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBigImageBack(bigImageBack: EBShowBigImageBack) {
        // Only events with source 1 are applied; showOrderPosition is a data index, so the
        // refreshed row is shifted past the header.
        if (bigImageBack.source == 1) {
            (adapter.getData()[bigImageBack.showOrderPosition] as ShowOrderBean).bannerSelected = bigImageBack.position
            adapter.notifyItemChanged(bigImageBack.showOrderPosition + 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTab(tabBean: EBTabBean) {
        // Only a tab event with position 2 acts on this list.
        if (tabBean.position == 2) {
            recyShowOrder.c(0)
        }
    }
}
