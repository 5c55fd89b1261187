/*
 * Shows the app's home screen: a two-column grid of home sections, a floating button, a bottom
 * strip of rotating ads, and a flower banner that can require linking a WeChat account. initView
 * builds the presenters, grid layout and listeners first. Lazy loading, resume and pull-to-refresh
 * then ask the presenters for data, and results come back through the view-interface callbacks,
 * which feed the adapter or update the views. The WeChat path is stateful: tapping a banner stores
 * it in flowerBean, then a login event, an associate call and possibly a merge call follow. Each
 * reply reads that stored banner for its messages and target.
 */
package com.zentera.brirotro.index.fragment

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.LottieUtils
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.ShareUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateFragment
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import home.adapter.HomeAdapter
import com.zentera.brirotro.index.bean.AdBottomBean
import com.zentera.brirotro.index.bean.ButtonItemBean
import com.zentera.brirotro.index.bean.EBTabBean
import com.zentera.brirotro.index.bean.FlowerBannerBean
import com.zentera.brirotro.index.bean.HomeModel
import com.zentera.brirotro.index.bean.RecommendProductBean
import com.zentera.brirotro.index.bean.RequestProductBean
import app.presenter.AdBottomPresenter
import app.presenter.FabPresenter
import app.presenter.FetchFlowerPresenter
import app.presenter.HomeContentPresenter
import app.presenter.RecommendProductPresenter
import view.IAdBottomView
import view.IFabView
import view.IFetchFlowerView
import view.IHomeContentView
import view.IRecommendProductView
import com.zentera.brirotro.login.bean.EBWXLoginSuccess
import app.mine.presenter.AssociateWXPresenter
import app.mine.presenter.MergeAccountPresenter
import mine.view.IAssociateWXView
import mine.view.IMergeAccountView
import order.view.IConfirmSendView
import com.zentera.brirotro.product.activity.SearchActivity
import com.zentera.brirotro.utils.UserUtils
import com.tencent.bugly.crashreport.CrashReport
import com.brirotro.widget.DragLayout
import eh.b_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BasePageStateFragment(), IAdBottomView, IHomeContentView, IRecommendProductView, IConfirmSendView, IFabView, IFetchFlowerView
        , IAssociateWXView, IMergeAccountView {
    // A null promptType means the link succeeded. The cached user info is then marked as linked,
    // so the actionType 3 check in the banner listener routes straight through next time. Both
    // non-null values shown here only show the stored banner's failure text, and any other value
    // does nothing.
    override fun associateSuccess(promptType: Int?, promptContent: String) {
        if (promptType == null) {
            val userInfo = UserUtils.getUserInfo()
            userInfo?.hasAssociatedWechat = 1
            CacheUtils.putString("userInfo", Gson().toJson(userInfo))
            flowerBean?.let {
                ToastUtils.show(requireActivity(), it.bindSuccess)
                SchemeRouter.route(requireActivity(), it.targetInfo.toPushBean())
            }
        } else if (promptType == 0) {
            flowerBean?.let {
                AppDialog(requireActivity())
                        .setMsg(it.bindFailure)
                        .setPositiveBtn(R.string.know) { }
                        .create()
                        .show()
            }
        } else if (promptType == 1) {
            flowerBean?.let {
                AppDialog(requireActivity())
                        .setMsg(it.bindFailure)
                        .setPositiveBtn(R.string.know) {}
                        .create()
                        .show()
            }
        }
    }

    // Only promptType 0 offers a merge. Confirming calls mergeAccount with the given secretId, and
    // the result comes back to mergeSuccess or mergeFailed. Any other type only shows
    // promptContent as a toast.
    override fun needMergeWX(secretId: String, promptType: Int, promptContent: String) {
        if (promptType == 0) {
            AppDialog(requireActivity())
                    .setMsg(promptContent)
                    .setNegativeBtn(R.string.confirm_merge, { MergeAccountPresenter(requireActivity(), this).mergeAccount(true, secretId) })
                    .setPositiveBtn(R.string.cancel, {})
                    .create()
                    .show()
        } else {
            ToastUtils.show(requireActivity(), promptContent)
        }
    }

    // Does the same cache update and routing as a successful associate, using the banner that was
    // stored when the user tapped it.
    override fun mergeSuccess(msg: String?) {
        val userInfo = UserUtils.getUserInfo()
        userInfo?.hasAssociatedWechat = 1
        CacheUtils.putString("userInfo", Gson().toJson(userInfo))
        flowerBean?.let {
            ToastUtils.show(requireActivity(), it.bindSuccess)
            SchemeRouter.route(requireActivity(), it.targetInfo.toPushBean())
        }
    }

    // Shows the stored banner's bindFailure text rather than msg, and nothing at all if no banner
    // was stored.
    override fun mergeFailed(msg: String?) {
        flowerBean?.let {
            AppDialog(requireActivity())
                    .setMsg(it.bindFailure)
                    .setPositiveBtn(R.string.know) {}
                    .create()
                    .show()
        }
    }

    override fun needLogin(msg: String?) {
        HomeActivity.start(requireActivity(), 3)
    }

    override fun confirmSendSuccess() {

    }

    override fun initData() {

    }

    // Created in initView and used by loadData, initDataLazy, initDataOnResume and
    // pull-to-refresh, so initView must run before any of them.
    lateinit var homeContentPresenter: HomeContentPresenter
    lateinit var homeAdapter: HomeAdapter
    private lateinit var adBottomPresenter: AdBottomPresenter
    private var confirmDialog: AppDialog? = null
    private lateinit var fabPresenter: FabPresenter
    private lateinit var recommendPresenter: RecommendProductPresenter
    // Set by the adapter's fetchFlowerListener when a banner is tapped, and read later by the
    // associate and merge callbacks. It stays null until the first tap.
    private var flowerBean: FlowerBannerBean? = null
    // Posts the delayed marquee switch in getAdSuccess on the thread that created the fragment.
    private val handler = Handler()

    override fun layoutId() = R.layout.index_home_frag

    // Force-unwraps view, so it is only valid after the layout has been inflated.
    override fun setContent(): XRecyclerView = view?.findViewById<XRecyclerView>(R.id.recyHome)!!

    override fun initView() {
        // Calls the base setup first, then wires search, swipe refresh and EventBus. The EventBus
        // registration here is undone in onDestroy.
        super.initView()
        routerActivity("/main")
        requireView().findViewById<RelativeLayout>(R.id.relSearch).setOnClickListener(this)
        setSwipeEnabled(true)
        EventBus.getDefault().register(this)
        setEmptyImage(0, R.string.search_nothing)
        homeContentPresenter = HomeContentPresenter(requireActivity(), this)
        adBottomPresenter = AdBottomPresenter(requireActivity(), this)
        recommendPresenter = RecommendProductPresenter(requireActivity(), this)
        fabPresenter = FabPresenter(requireActivity(), this)
        val layoutManager = GridLayoutManager(requireActivity(), 2)
        val recyclerView = requireView().findViewById<XRecyclerView>(R.id.recyHome)
        recyclerView.layoutManager = layoutManager
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //禁用默认动画
        recyclerView.itemAnimator = null
        homeAdapter = HomeAdapter(requireActivity())
        homeAdapter.glideTarget = this
        val tvSearchText = requireView().findViewById<TextView>(R.id.tvSearch)
        val configBean = GlobalConfigHolder.getConfig()!!
        tvSearchText.text = configBean.searchAdText
        recyclerView.adapter = homeAdapter
        recyclerView.setLoadingMoreEnabled(false)
        // Glide requests are paused while the list flings and resumed in every other scroll state,
        // so images are not decoded for rows that are passing by.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(this@HomeFragment).pauseRequests()
                } else {
                    Glide.with(this@HomeFragment).resumeRequests()
                }
            }
        })
        // Pull-to-refresh reloads only the home sections. Load-more is switched off above, so
        // onLoadMore is left empty.
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                homeContentPresenter.getHomeContent(false)
            }

            override fun onLoadMore() {
            }
        })
        // With two spans, a full row is 2 and a half row is 1. Position p is checked against
        // adapter item p - 1, and position 0 always takes the full row. For example, position 3
        // looks at item 2, and if that item's type is 100 it takes one of the two spans.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position >= 1) {
                    // Items of view type 100 take half the row
                    if (homeAdapter.getItemViewType(position - 1) == 100) {
                        return 1
                    }
                    return 2
                }
                return 2
            }
        }
        // Remembers the tapped banner first, so that later asynchronous replies can use its texts
        // and target. actionType 1 asks the server for a flower. actionType 3 requires a linked
        // WeChat account. Every other value routes directly to the banner's target.
        homeAdapter.fetchFlowerListener = {
            this@HomeFragment.flowerBean = it
            when (it.actionType) {
                1 -> {
                    FetchFlowerPresenter(requireActivity(), this@HomeFragment).fetchFlower(true)
                }
                3 -> {
                    val userBean = UserUtils.getUserInfo()
                    // A missing user counts as unlinked. The WeChat login it starts reports back
                    // through onEventWXLogin.
                    if (userBean == null || 1 != userBean.hasAssociatedWechat) {
                        AppDialog(requireActivity())
                                .setMsg(getString(R.string.flower_bind_wx))
                                .setPositiveBtn(R.string.sure) { ShareUtils.wxLogin(requireActivity()) }
                                .create()
                                .show()
                    } else {
                        SchemeRouter.route(requireActivity(), it.targetInfo.toPushBean())
                    }
                }
                else -> {
                    SchemeRouter.route(requireActivity(), it.targetInfo.toPushBean())
                }
            }
        }
    }

    override fun loadData() {
        homeContentPresenter.getHomeContent(false)
    }

    // Sets page state 0, then loads the home sections and the bottom ads. The floating button is
    // fetched in initDataOnResume instead, so it is reloaded on every resume.
    override fun initDataLazy() {
        super.initDataLazy()
        setPageState(0)
        homeContentPresenter.getHomeContent(false)
        adBottomPresenter.getAdBottom(false)
    }

    override fun initDataOnResume() {
        super.initDataOnResume()
        fabPresenter.getFab(false)
        // The global flag forces a reload of the home sections once. It is cleared right after the
        // request is sent, so later resumes skip the reload until something sets the flag again.
        if (GlobalConfigHolder.isNeedRefresh()) {
            homeContentPresenter.getHomeContent(false)
            GlobalConfigHolder.setNeedRefresh(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open dialog held in confirmDialog. The safe call does nothing when none is
        // held.
        confirmDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView. Without it, EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // Matches the clicked view by identity against the search bar looked up again from the
            // layout.
            requireView().findViewById<RelativeLayout>(R.id.relSearch) -> {
                val intent = Intent(requireActivity(), SearchActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun getHomeContentSuccess(homeModel: HomeModel) {
        // Sets page state 1 and stops the refresh spinner before filling the list.
        setPageState(1)
        requireView().findViewById<XRecyclerView>(R.id.recyHome).refreshComplete()
        // When the last section is "requestProduct" (the adapter shows it only there, with the
        // products under it), its api loads the products that getRecommendProductSuccess then
        // hands to the adapter.
        if (homeModel.list.lastOrNull()?.type == "requestProduct") {
            recommendPresenter.getRecommendProduct(false, homeModel.list.last().api)
        }
        // The new list is handed to the adapter after the product request is sent. The product
        // results therefore arrive against this list.
        homeAdapter.homeItemList = homeModel.list
    }

    override fun getAdSuccess(ads: ArrayList<AdBottomBean>) {
        // Offer the overlay-permission entry unless it was closed within the last week
        if (!PermissionUtils.hasSystemAlertWindow(requireActivity())
                && System.currentTimeMillis() - CacheUtils.getLong("permissionWindow",0) > DateUtils.WEEK_IN_MILLIS){
            val strId = getString(R.string.permission_window)
            // Inserting at index 0 makes the permission entry the first ad shown. Its type 20001
            // is what every click handler below checks to treat it differently.
            ads.add(0, AdBottomBean("",strId,20001,"",1,1,""))
        }
        // The marquee is switched on a second later, and view is read with safe calls, so nothing
        // happens if the view is gone by then.
        handler.postDelayed({
            view?.findViewById<TextView>(R.id.tvAdText)?.ellipsize = TextUtils.TruncateAt.MARQUEE
        },1000)
        // A single cursor shared by all three click listeners. Any of them can advance it, so they
        // always act on the ad currently on screen.
        var index = 0
        if (ads.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.linAd).visibility = View.GONE
        } else {
            initBottomAd(ads[index])
            // Closing the permission entry stores the current time, which hides it for a week.
            // Closing a normal ad appends its id and a comma to "cacheAd". Either way, the strip
            // then shows the next ad or hides itself after the last one. With three ads, closing
            // at index 2 hides the strip.
            requireView().findViewById<ImageView>(R.id.ivAdClose).setOnClickListener {
                if (ads[index].type == 20001){
                    track(EABuilder(requireActivity())
                            .addTabName(getTabName())
                            .addName("click_broadcast_close")
                            .add("id", -1)
                            .submit())
                    setRefer(getLastBuilder()?.refer)
                    CacheUtils.put("permissionWindow",System.currentTimeMillis())
                }else{
                    track(EABuilder(requireActivity())
                            .addTabName(getTabName())
                            .addName("click_broadcast_close")
                            .add("id", ads[index].id)
                            .submit())
                    setRefer(getLastBuilder()?.refer)
                    CacheUtils.appendString("cacheAd", "${ads[index].id},")
                }
                if (index == ads.size - 1) {
                    requireView().findViewById<LinearLayout>(R.id.linAd).visibility = View.GONE
                } else {
                    index++
                    initBottomAd(ads[index])
                }
            }
            // Tapping the strip opens the system overlay-permission screen for the permission
            // entry, with request code 1002 on the activity. For any other ad it records the id in
            // "cacheAd" and routes to the ad's target. The strip moves to the next ad only when
            // the ad has isClickRemove set to 1.
            requireView().findViewById<LinearLayout>(R.id.linAd).setOnClickListener {
                if (ads[index].type == 20001){
                    track(EABuilder(requireActivity())
                            .addTabName(getTabName())
                            .addName("click_broadcast")
                            .add("id", -1)
                            .submit())
                    setRefer(getLastBuilder()?.refer)
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireActivity().packageName))
                    requireActivity().startActivityForResult(intent,1002)
                }else{
                    track(EABuilder(requireActivity())
                            .addTabName(getTabName())
                            .addName("click_broadcast")
                            .add("id", ads[index].id)
                            .submit())
                    setRefer(getLastBuilder()?.refer)
                    CacheUtils.appendString("cacheAd", "${ads[index].id},")
                    SchemeRouter.route(requireActivity(), ads[index].toPushBean())
                }
                if (ads[index].isClickRemove == 1) {
                    if (index == ads.size - 1) {
                        requireView().findViewById<LinearLayout>(R.id.linAd).visibility = View.GONE
                    } else {
                        index++
                        initBottomAd(ads[index])
                    }
                }
            }
            // Repeats the strip's click behaviour for taps on the text itself.
            requireView().findViewById<TextView>(R.id.tvAdText).setOnClickListener {
                if (ads[index].type == 20001){
                    track(EABuilder(requireActivity())
                            .addTabName(getTabName())
                            .addName("click_broadcast")
                            .add("id", -1)
                            .submit())
                    setRefer(getLastBuilder()?.refer)
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireActivity().packageName))
                    requireActivity().startActivityForResult(intent,1002)
                }else{
                    track(EABuilder(requireActivity())
                            .addTabName(getTabName())
                            .addName("click_broadcast")
                            .add("id", ads[index].id)
                            .submit())
                    setRefer(getLastBuilder()?.refer)
                    CacheUtils.appendString("cacheAd", "${ads[index].id},")
                    SchemeRouter.route(requireActivity(), ads[index].toPushBean())
                }
                if (ads[index].isClickRemove == 1) {
                    if (index == ads.size - 1) {
                        requireView().findViewById<LinearLayout>(R.id.linAd).visibility = View.GONE
                    } else {
                        index++
                        initBottomAd(ads[index])
                    }
                }
            }
        }
    }

    // Gives the products to the adapter and refreshes all of its items. The adapter shows them
    // under the last "requestProduct" section set in getHomeContentSuccess.
    override fun getRecommendProductSuccess(recommendBean: RecommendProductBean) {
        setPageState(1)
        val titleBean = RequestProductBean()
        titleBean.titleLeft = recommendBean.leftTitle
        titleBean.titleRight = recommendBean.rightTitle
        titleBean.redirectType = recommendBean.redirectType
        titleBean.redirectContent = recommendBean.redirectContent
        homeAdapter.productList = recommendBean.products
        homeAdapter.refreshItems()
    }

    override fun getFabSuccess(fabBean: ButtonItemBean) {
        // Only isShow == 1 displays the button. The image loader is chosen by file suffix: ".json"
        // files are played as a Lottie animation, ".png" files go to b_2, and any other suffix
        // goes through ImageLoadUtils.
        if (fabBean.isShow == 1) {
            requireView().findViewById<DragLayout>(R.id.dragFab).visibility = View.VISIBLE
            if (fabBean.pic.endsWith(".json")) {
                // The Lottie load runs on the shared executor. If getExecutor returns null,
                // nothing is loaded, although the button is already visible.
                GlobalConfigHolder.getExecutor()?.run {
                    execute {
                        LottieUtils.loadJsonFromNet(requireActivity(), requireView().findViewById(R.id.ivFab), fabBean.pic)
                    }
                }
            } else if (fabBean.pic.endsWith(".png")) {
                try {
                    // If the b_2 call throws, the image is loaded through ImageLoadUtils instead,
                    // and the exception is reported to Bugly without crashing.
                    b_2.a().a(fabBean.pic, requireView().findViewById(R.id.ivFab), b_2.a_2(-1, true, false))
                } catch (e: Exception) {
                    ImageLoadUtils.display(this@HomeFragment, requireView().findViewById(R.id.ivFab), fabBean.pic, R.color.transparent)
                    CrashReport.postCatchedException(e)
                }
            } else {
                ImageLoadUtils.display(this, requireView().findViewById(R.id.ivFab), fabBean.pic, R.color.transparent)
            }
            // Each tap logs a "floatingActionButton" event and routes to the button's target.
            requireView().findViewById<DragLayout>(R.id.dragFab).setOnClickListener {
                EABuilder(requireActivity()).addTabName(getTabName()).addName("floatingActionButton").submit()
                SchemeRouter.route(requireActivity(), fabBean.toPush())
            }
        } else {
            requireView().findViewById<DragLayout>(R.id.dragFab).visibility = View.GONE
        }
    }

    // Replaces the content of the first "flowerBanner" section only and stops there. It passes i +
    // 1 rather than i to refreshItem. If there is no such section, nothing changes.
    override fun fetchFlowerSuccess(flowerBean: FlowerBannerBean) {
        val count = homeAdapter.homeItemList.lastIndex
        if (count >= 0) {
            for (i in 0..count) {
                if (homeAdapter.homeItemList[i].type == "flowerBanner") {
                    homeAdapter.homeItemList[i].content = flowerBean
                    homeAdapter.refreshItem(i + 1)
                    break
                }
            }
        }
    }

    override fun fetchFailed(msg: String?) {
        AppDialog(requireActivity()).setMsg(msg).setPositiveBtn(R.string.know) {}.create().show()
    }

    // The refresh spinner is stopped only when the home-content request fails. The error page,
    // state 2, is set only when the list is empty, so content already loaded stays visible, and
    // every error is also shown as a toast.
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        if (apiName == "homeContent") {
            requireView().findViewById<XRecyclerView>(R.id.recyHome).refreshComplete()
        }
        if (homeAdapter.homeItemList.size == 0) {
            setPageState(2)
        }
        ToastUtils.show(requireActivity(), msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTab(event: EBTabBean) {
        // Reacts to tab position 2 only, by scrolling the list to the top.
        if (event.position == 2) {
            requireView().findViewById<XRecyclerView>(R.id.recyHome).scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXLogin(event: EBWXLoginSuccess) {
        // Acts only when the event's targetName equals this activity's class name, so WeChat
        // logins started from other screens are ignored. The returned code is then sent to
        // associateWX.
        if (requireActivity().javaClass.name == event.targetName) {
            AssociateWXPresenter(requireActivity(), this).associateWX(true, event.code)
        }
    }

    // Shows the strip and fills in one ad. Single-line text that is selected and focusable keeps
    // the marquee running. The close button is shown only when the ad's isShowCloseButton is 1.
    private fun initBottomAd(ad: AdBottomBean) {
        requireView().findViewById<LinearLayout>(R.id.linAd).visibility = View.VISIBLE
        val textView = requireView().findViewById<TextView>(R.id.tvAdText)
        textView.text = ad.text
        textView.setSingleLine(true)
        textView.isSelected = true
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true
        val ivAdClose = requireView().findViewById<ImageView>(R.id.ivAdClose)
        if (ad.isShowCloseButton == 1) {
            ivAdClose.visibility = View.VISIBLE
        } else {
            ivAdClose.visibility = View.GONE
        }
    }
}
