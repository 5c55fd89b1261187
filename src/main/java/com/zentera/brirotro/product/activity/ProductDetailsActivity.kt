/*
 * Shows one product's detail page in a RecyclerView and runs the try/order, favorite, share, spec
 * and invite flows from its title and bottom bars. initView wires the views, both adapters'
 * listeners and the detail and preview presenters. initData starts the show-order and
 * invite-success requests, and every onResume reloads the detail, whose callback runs
 * fillRecyclerView to rebuild the page and pick an adapter by buyFlag. An action that needs login
 * first stores its intent in nextOption, and the EventBus login handlers resume that action
 * afterwards. shareUUID carries "skuId&uuid" from a share or redirect click to the share-result
 * event, which reports it through ShareCallbackPresenter.
 */
package com.zentera.brirotro.product.activity

import android.content.Intent
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.ImageLoadUtils
import app.storage.FormatUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.BottomDialog as BlankDialog
import com.zentera.common.view.ProductExplainView
import com.zentera.common.view.blurview.BlurAlgorithmImpl
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.activity.ShareActivity
import com.zentera.brirotro.index.bean.DialogShowBean
import com.zentera.brirotro.index.bean.ShowOrderBean
import com.zentera.brirotro.login.bean.EBHasToken
import com.zentera.brirotro.login.bean.EBLoginFinish
import com.zentera.brirotro.login.bean.LoginFlowBean
import app.login.presenter.LoginFlowPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.mine.activity.AssociatePhoneActivity
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import app.mine.presenter.UserInfoPresenter
import mine.view.IUserInfoView
import com.zentera.brirotro.order.activity.ConfirmOrderActivity
import com.zentera.brirotro.order.bean.ConfirmOrderBean
import app.order.presenter.OrderPreViewPresenter
import com.zentera.brirotro.order.view.IOrderPreView
import com.zentera.brirotro.product.adapter.InviteRecordAdapter
import app.product.adapter.ProductBuyDetailAdapter
import app.product.adapter.ProductDetailsAdapter
import app.product.adapter.SpecAdapter
import com.zentera.brirotro.product.bean.InviteRecordBean
import com.zentera.brirotro.product.bean.InviteRecordModel
import com.zentera.brirotro.product.bean.InviteSuccessRecordModel
import com.zentera.brirotro.product.bean.OrderPreviewSubmitBean
import com.zentera.brirotro.product.bean.ProductDetailBean
import com.zentera.brirotro.product.bean.ShowOrderProductBean
import product.presenter.FavoritePresenter
import product.presenter.InviteRecordPresenter
import product.presenter.InviteSuccessRecordPresenter
import product.presenter.ProductDetailPresenter
import product.presenter.ShareCallbackPresenter
import app.product.wish.IFavoriteView
import app.product.wish.IInviteRecordView
import app.product.wish.IInviteSuccessRecordView
import app.product.wish.IProductDetailView
import app.product.wish.IShareCallbackView
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.show.activity.AllCommentActivity
import com.zentera.brirotro.show.bean.EBShowBigImageBack
import app.show.presenter.ProductShowOrderListPresenter
import app.show.presenter.ZanPresenter
import com.zentera.brirotro.show.view.IProductShowOrderListView
import com.zentera.brirotro.show.view.IZanView
import com.zentera.brirotro.utils.UserUtils
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import com.zentera.brirotro.analyse.EABuilder
import com.brirotro.router.Route
import com.brirotro.router.RouteParam

import app.storage.DensityUtils
import app.storage.SPUtils
import app.storage.ScreenUtils
import app.storage.ToastUtils

import kotlinx.android.synthetic.main.product_ac_product_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

import java.io.Serializable

/**
 * @desc 商品详情页
 *
 */
@Route(
        path = "/product/detail",
        params = [(RouteParam(name = "productId", required = true))]
)
/**
 * Implements one view interface per presenter it creates, so each presenter reports back through
 * the matching callback below; views are reached through the synthetic properties of the layout
 * returned by layoutId.
 */
class ProductDetailsActivity : BaseActivity(), ILoginFlowView, IUserInfoView, IOrderPreView, IFavoriteView, IInviteRecordView,
        IInviteSuccessRecordView, IProductDetailView, IShareCallbackView, IProductShowOrderListView, IZanView {

    // Used while the product's buyFlag is "try"; buyAdapter serves every other flag. Both live for
    // the whole activity, and fillRecyclerView decides which one recyDetails shows.
    private var adapter: ProductDetailsAdapter? = null
    private var buyAdapter: ProductBuyDetailAdapter? = null
    // Starts as the "productId" extra, which the route declares required, and is overwritten with
    // product.skuId on every detail load, so after a spec change it holds the selected spec's sku.
    private lateinit var skuId: String
    // Seeded from the "flag" extra and replaced by buyFlag in getProductDetailSuccess; the value
    // "try" routes show-order, like, comment-total and big-image updates to adapter instead of
    // buyAdapter.
    private var productFlag: String? = null
    // Null until the first detail callback. Most click handlers and callbacks dereference it with
    // !!, so they depend on that first load having completed.
    private var product: ProductDetailBean? = null
    // Rebuilt by initExplainDialog on every detail load; showContentDialog reads it, so it must
    // run after the first load.
    private lateinit var explainDialog: BlankDialog
    private lateinit var orderPreViewPresenter: OrderPreViewPresenter
    private lateinit var productPresenter: ProductDetailPresenter
    // Built lazily by initSpecDialog on the first open and reused afterwards; every later open
    // calls show and then updateSpecOption so the buttons match the current product.
    private var specDialog: BlankDialog? = null
    // Created in initData from the starting skuId; requestOrderPreview rewrites productId and
    // btnTitle before each preview request.
    private lateinit var orderPreviewSubmitBean: OrderPreviewSubmitBean//订单预览参数
    // Holds one of the companion constants or 0. The login event handlers read it to decide which
    // action to resume, and orderPreViewSuccess resets it to 0.
    private var nextOption: Int = 0//下次操作:1:下单提交 2:收藏 3:想要大礼包

    private lateinit var callDetail: Call<BaseResponse>

    // Counts down the try button's descCountdown; fillRecyclerView cancels the old one before
    // starting a new one, and onDestroy cancels it.
    private var downTimer: CountDownTimer? = null
    // Remaining seconds, rewritten on each tick from millisUntilFinished.
    private var downTime = 0L

    private lateinit var loginFlowPresenter: LoginFlowPresenter
    // Set by needLogin and shown as the message of the ID-verification dialog when
    // getLoginFlowSuccess receives node 2.
    private var mBindIDCardTip: String? = null

    // Title of the try button, sent to ConfirmOrderActivity as "btnText"; set by fillRecyclerView,
    // updateSpecOption and the reserve confirmation in noProductCanReserve.
    private var nextBtnText = ""

    /**
     * 晒单列表model
     */
    private var mOrderShowListModel: ShowOrderProductBean? = null

    /**
     * 邀请记录model
     */
    private var mInviteRecordModel: InviteRecordModel? = null
    //邀请记录弹窗
    private var inviteRecordDialog: BlankDialog? = null

    // Shared with the scroll listener, which asks it for the first visible position.
    lateinit var layoutManager: LinearLayoutManager

    //分享成功回调的参数
    private var shareUUID: String? = null

    // Builds both adapters and their callbacks, binds click handlers and the title fade, and
    // creates the presenters that onResume and the callbacks use.
    override fun initView() {
        adapter = ProductDetailsAdapter()
        buyAdapter = ProductBuyDetailAdapter()
        (recyDetails.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        skuId = intent.getStringExtra("productId")
        productFlag = intent.getStringExtra("flag")
        setPageName("/product/detail/${skuId}")
        GlobalConfigHolder.count++
        layoutManager = LinearLayoutManager(mContext)
        recyDetails.layoutManager = layoutManager
        rootView.setBackgroundResource(R.color.white)
        recyDetails.setBackgroundResource(R.color.white)
        recyDetails.visibility = View.VISIBLE
        // A null listener still leaves the tip clickable, so taps on it are consumed without any
        // action.
        tvReturnShelfTip.setOnClickListener(null)
        btnOrder.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvInviteTxt.setOnClickListener(this)
        // Registered here and unregistered in onDestroy; the login, share-result and big-image
        // events below arrive on the main thread.
        EventBus.getDefault().register(this)
        cbCollect.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        tvRule.setOnClickListener(this)
        linRedirect.setOnClickListener(this)
        // The title bar starts fully transparent and fades in as the list scrolls; every branch of
        // the scroll listener keeps blur off and changes only frameBlurTitle's alpha.
        blurViewTitle.setBlurEnabled(false)
        frameBlurTitle.alpha = 0f
        // The blur view samples recyDetails with its background and a radius of 25.
        val blurSettings = blurViewTitle.setupWith(recyDetails)
        blurSettings.setBackground(recyDetails.background)
        blurSettings.setBlurAlgorithm(BlurAlgorithmImpl(mContext))
        blurSettings.setBlurRadius(25f)
        recyDetails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * 滚动监听,根据第一个item的位置刷新标题栏透明度
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With item 0 at the top, a top of 0 keeps the title transparent. When top is
                // below 0 and above the threshold dip2px(48) minus status-bar height, alpha is top
                // divided by that threshold, both negative, so top -15 with threshold -30 gives
                // 0.5. Any other top, or any first item past 0, sets alpha 1.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    // Child 0 is item 0 here because the first visible position was just checked
                    // to be 0.
                    val firstView = recyDetails.getChildAt(0)
                    if (firstView.top == 0) {
                        blurViewTitle.setBlurEnabled(false)
                        frameBlurTitle.alpha = 0f
                    } else {
                        blurViewTitle.setBlurEnabled(false)
                        if (firstView.top < 0 && firstView.top > (DensityUtils.dip2px(48f) - ScreenUtils.getStatusBarHeight())) {
                            //在48dp-状态栏高度范围内,透明度变为渐变
                            val alpha = firstView.top / (DensityUtils.dip2px(48f) - ScreenUtils.getStatusBarHeight()).toFloat()
                            frameBlurTitle.alpha = 1 * alpha
                        } else {
                            //大于48dp范围,透明度为1
                            frameBlurTitle.alpha = 1f
                        }
                    }
                } else {
                    //否则透明度为1
                    blurViewTitle.setBlurEnabled(false)
                    frameBlurTitle.alpha = 1f
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Opens every comment of the first show order with request code 10201; onActivityResult
        // writes the returned comment total back into the same adapter.
        adapter!!.commentAllListener = {
            var intent = Intent(mContext, AllCommentActivity::class.java)
            // Assumes the adapter holds at least one show order, because index 0 throws
            // otherwise. The same holds for the like, comment and big image handlers below.
            intent.putExtra("showOrderId", adapter!!.showOrderList[0].orderShowId)
            startActivityForResult(intent, 10201)
        }
        // Likes the first show order; zanSuccess then adds one to its likes and caches its id.
        adapter!!.zanListener = {
            ZanPresenter(mContext, this).zan(false, adapter!!.showOrderList[0].orderShowId)
        }
        // nextOption is set before orderPreviewClick so that, if login is needed,
        // onEventLoginSuccess reruns orderPreviewClick afterwards.
        adapter!!.buyNewListener = {
            nextOption = OPTION_WISH
            orderPreviewClick()
        }
        // Builds the spec dialog on first use, otherwise reshows it and refreshes its buttons and
        // default spec.
        adapter!!.specDialogListener = {
            if (specDialog == null) {
                initSpecDialog()
            } else {
                specDialog!!.show()
                updateSpecOption()
            }
        }
        // Switching spec reloads the detail for the new sku with a banner refresh.
        // mOrderShowListModel is cleared so fillRecyclerView does not copy the old sku's show
        // orders back before the new list arrives, and both per-sku lists are requested again.
        adapter!!.changeSpecListener = { skuId ->
            EABuilder(mContext).addName("select_spec").add("skuId", skuId).submit()
            adapter!!.refreshBanner = true
            productPresenter.getProductDetail(true, skuId) //获取商品详情
            mOrderShowListModel = null
            ProductShowOrderListPresenter(mContext, this).getShowOrderProductListFirst(false, skuId) //获取晒单列表
            InviteSuccessRecordPresenter(mContext, this).getInviteSuccessRecord(false, skuId) //获取邀请成功记录
        }

        // Mirrors the try adapter's callbacks for buyAdapter; no buyNewListener is set on this
        // adapter here.
        buyAdapter!!.commentAllListener = {
            var intent = Intent(mContext, AllCommentActivity::class.java)
            intent.putExtra("showOrderId", buyAdapter!!.showOrderList[0].orderShowId)
            startActivityForResult(intent, 10201)
        }
        buyAdapter!!.zanListener = {
            ZanPresenter(mContext, this).zan(false, buyAdapter!!.showOrderList[0].orderShowId)
        }
        buyAdapter!!.specDialogListener = {
            if (specDialog == null) {
                initSpecDialog()
            } else {
                specDialog!!.show()
                updateSpecOption()
            }
        }
        // Same spec-switch sequence as the try adapter, but it marks buyAdapter's banner for
        // refresh.
        buyAdapter!!.changeSpecListener = { skuId ->
            EABuilder(mContext).addName("select_spec").add("skuId", skuId).submit()
            buyAdapter!!.refreshBanner = true
            productPresenter.getProductDetail(true, skuId) //获取商品详情
            mOrderShowListModel = null
            ProductShowOrderListPresenter(mContext, this).getShowOrderProductListFirst(false, skuId) //获取晒单列表
            InviteSuccessRecordPresenter(mContext, this).getInviteSuccessRecord(false, skuId) //获取邀请成功记录
        }

        // Both presenters must exist before onResume requests the detail and before any preview or
        // reload is triggered.
        orderPreViewPresenter = OrderPreViewPresenter(mContext, this)
        productPresenter = ProductDetailPresenter(mContext, this)

    }

    override fun initData() {
        // Built with the starting skuId; requestOrderPreview later swaps in the current skuId.
        orderPreviewSubmitBean = OrderPreviewSubmitBean(skuId)
        LoginUtils.gotoLogin(10)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)

        // Cleared so the first detail fill applies only a show-order list that arrives for this
        // page.
        mOrderShowListModel = null

        // The show-order and invite-success results arrive in getProductShowOrderListSuccess and
        // getInviteSuccessRecord; either may come before or after the detail.
        ProductShowOrderListPresenter(mContext, this).getShowOrderProductListFirst(false, skuId) //获取晒单列表

        InviteSuccessRecordPresenter(mContext, this).getInviteSuccessRecord(false, skuId)
    }

    override fun onResume() {
        super.onResume()
        // The detail is requested on every resume, so returning from login, ordering or sharing
        // refreshes favorite state, buttons and countdown.
        callDetail = productPresenter.getProductDetail(false, skuId) //获取商品详情
    }

    override fun onDestroy() {
        // Unregisters the subscriber registered in initView.
        EventBus.getDefault().unregister(this)
        // addFavorite shows tvBubble only while this key reads false; leaving the page sets it, as
        // a share click does.
        SPUtils.putBoolean("hasClickShare", true)
        // A dialog still showing is dismissed before the activity window goes away.
        if (specDialog != null && specDialog!!.isShowing)
            specDialog!!.dismiss()
        // Stops ticks and onFinish, which would otherwise update views and request the detail
        // after destroy.
        downTimer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Only when started with SOURCE extra 26 does going back also open HomeActivity with
        // argument 2.
        if (intent.getIntExtra("SOURCE", -1) == 26) {
            HomeActivity.start(mContext, 2)
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        super.onBackPressed()
    }

    // Handles only request 10201 with RESULT_OK: the returned commentTotal, 0 when the extra is
    // absent, replaces the first show order's reply-excluded total.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10201 -> {
                    //更新晒单总数
                    var commentTotal: Int? = data?.getIntExtra("commentTotal", 0)
                    // productFlag picks the adapter that currently holds the show orders.
                    if (productFlag == "try") {
                        var comment = adapter!!.showOrderList[0].comment
                        comment.totalExcludeReply = commentTotal!!
                        adapter!!.notifyData(2)
                    } else {
                        var comment = buyAdapter!!.showOrderList[0].comment
                        comment.totalExcludeReply = commentTotal!!
                        buyAdapter!!.notifyData(2)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Logs the click with the launch referer, then stores the resulting refer on
            // btnOrder's R.id.refer tag, which orderPreViewSuccess sends to ConfirmOrderActivity
            // as "referer".
            R.id.btnOrder -> {//试用按钮
                var source: EABuilder = EABuilder(mContext).addName("click_tryBtn").addRefer(intent.getStringExtra("referer"))
                var eabuilder = source.add("skuId", skuId).submit()
                setNextRefer(eabuilder.refer)
                btnOrder.setTag(R.id.refer, eabuilder.refer)
                // No specs, or an outer selector showing the single spec, skips the dialog:
                // specsConfig of size 0 goes straight on, size 1 with isShowOuterSelectors 1 also
                // goes straight on, and size 2 opens the spec dialog.
                if (product!!.specsConfig.isEmpty() ||
                        (product!!.isShowOuterSelectors == 1 && product!!.specsConfig.size == 1)) { //没有规格或者外部只展示一个规格时直接试用
                    //没有规格,直接预览订单
                    if (TextUtils.isEmpty(product!!.tryBtn.tip)) {
                        // Set before buyNewPreJudge so a login started there resumes the preview
                        // in onEventLoginSuccess.
                        nextOption = OPTION_ORDER_PREVIEW
                        buyNewPreJudge()
                    } else {
                        //弹窗
                        AppDialog(mContext)
                                .setMsg(product!!.tryBtn.tip)
                                .setPositiveBtn(product!!.tryBtn.confirmTitle, {
                                    nextOption = OPTION_ORDER_PREVIEW
                                    buyNewPreJudge()
                                })
                                .setNegativeBtn(R.string.cancel) {}
                                .create()
                                .show()
                    }
                } else {
                    if (specDialog == null)
                        initSpecDialog()
                    else {
                        specDialog!!.show()
                        updateSpecOption()
                    }
                }

            }
            R.id.cbCollect -> {//收藏
                // The checked state after this toggle decides whether the favorite is added or
                // deleted; the box stays disabled until addFavorite, deleteFavorite or dataError
                // re-enables it.
                cbCollect.toggle()
                EABuilder(mContext).addName("click_fav").add("isSelect", cbCollect.isChecked).add("skuId", skuId).submit()
                cbCollect.isEnabled = false
                // Without a token the box is reset and re-enabled, nextOption becomes
                // OPTION_FAVORITE and login opens; onEventToken then adds the favorite.
                if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                    cbCollect.isChecked = false
                    nextOption = OPTION_FAVORITE
                    cbCollect.isEnabled = true
                    var intent = Intent()
                    intent.putExtra("SOURCE", 3)
                    LoginUtils.gotoLogin(mContext, intent)
                } else {
                    var animation: Animation = AnimationUtils.loadAnimation(mContext, R.anim.fav)
                    cbCollect.startAnimation(animation)
                    if (cbCollect.isChecked)
                        FavoritePresenter(mContext, this).addFavorite(false, skuId)
                    else FavoritePresenter(mContext, this).deleteFavorite(false, skuId)
                }
            }
            R.id.ivBack -> {//返回
                onBackPressed()
            }
            R.id.ivShare -> {//分享按钮
                // Clears any pending callback key so an earlier redirect's share is not reported
                // for this share.
                shareUUID = null
                EABuilder(mContext).addName("click_share").add("skuId", skuId).submit()
                tvBubble.visibility = View.GONE
                var shareBean: ShareBean? = product?.shareObj
                // Marks sharing as done so addFavorite no longer shows tvBubble.
                SPUtils.putBoolean("hasClickShare", true)
                if (shareBean != null) {
                    shareBean.statisticsIdentifier = "product"
                    shareBean.statisticsValue = skuId
                }
                // Without a shareObj in the product nothing is opened.
                if (shareBean != null) {
                    // When needCallback is 1 the key joins skuId and uuid with "&": skuId "A1" and
                    // uuid "u9" give "A1&u9", which the share-result handler splits back into two
                    // fields.
                    if (product!!.needCallback == 1) {
                        //商品id拼接uuid,分享回调的时候截取
                        shareUUID = skuId + "&" + product!!.uuid
                    }
                    var intent = Intent(mContext, ShareActivity::class.java)
                    // ShareActivity receives the share object as a Gson JSON string in the
                    // "shareObj" extra.
                    var json = Gson().toJson(shareBean)
                    intent.putExtra("shareObj", json)
                    startActivity(intent)
                }
            }
            // Routes the try button's configured redirect, passing redirectContent as both param
            // and url, and arms the share callback key when needCallback is 1.
            R.id.linRedirect -> {//去试试
                shareUUID = null
                var pushBean = PushBean()
                pushBean.type = product!!.tryBtn.redirectType
                pushBean.param = product!!.tryBtn.redirectContent
                pushBean.url = product!!.tryBtn.redirectContent
                pushBean.tag = "productTryBtn"
                if (product!!.needCallback == 1) {
                    //商品id拼接uuid,分享回调的时候截取
                    shareUUID = skuId + "&" + product!!.uuid
                }
                SchemeRouter.open(mContext, pushBean)
            }
            // Fetches the invite record; getInviteRecord then builds and shows a new record
            // dialog.
            R.id.tvInviteTxt -> {//邀请好友按钮点击事件
                var inviteRecordPresenter = InviteRecordPresenter(mContext, this)
                inviteRecordPresenter.getInviteRecord(true, skuId)
            }
            R.id.tvRule -> {//规则
                // tvRule.tag holds ruleContent, stored by getInviteSuccessRecord when it showed
                // tvRule with a non-empty ruleTitle.
                AppDialog(mContext)
                        .setMsg(tvRule.tag as String)
                        .setPositiveBtn(R.string.know) {}
                        .create()
                        .show()
            }
        }
    }

    /**
     * 试用前判断登录,跳转预览订单或配置的页面
     */
    private fun buyNewPreJudge() {
        // Without a token it opens login; the caller has already set nextOption, so
        // onEventLoginSuccess resumes the preview.
        if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
            LoginUtils.gotoLogin(10)
            var intent = Intent()
            intent.putExtra("SOURCE", 3)
            LoginUtils.gotoLogin(mContext, intent)
        } else {
            // A redirectType of -1 means the order preview flow. Any other value opens a route.
            // A redirectContent that is not a JSON object string is treated as having no "url"
            // field.
            if (product!!.tryBtn.redirectType == -1) requestOrderPreview()
            else {
                shareUUID = null
                var pushBean = PushBean()
                pushBean.type = product!!.tryBtn.redirectType
                pushBean.param = product!!.tryBtn.redirectContent
                // Example: redirectContent {"url":"p"} sets url to "p", while "abc" fails to
                // parse, becomes an empty object, and url falls back to "abc".
                val json = try { JSONObject(pushBean.param) } catch (e: JSONException) { JSONObject() }
                if (json.has("url")) {
                    pushBean.url = json.get("url") as String
                } else {
                    pushBean.url = product!!.tryBtn.redirectContent
                }
                pushBean.tag = "productTryBtn"
                if (product!!.needCallback == 1) {
                    //商品id拼接uuid,分享回调的时候截取
                    shareUUID = skuId + "&" + product!!.uuid
                }
                SchemeRouter.open(mContext, pushBean)
            }
        }
    }

    // Clears nextOption so later login events do not start another preview, closes the spec
    // dialog, then opens ConfirmOrderActivity with the product's first image, the button text and
    // the preview result.
    override fun orderPreViewSuccess(orderPreViewBean: ConfirmOrderBean) {
        nextOption = 0
        if (specDialog != null && specDialog!!.isShowing)
            specDialog!!.dismiss()
        var intent: Intent = Intent(mContext, ConfirmOrderActivity::class.java)
        intent.putExtra("productName", product!!.productName)
        intent.putExtra("productImg", product!!.imgUrlList[0])
        intent.putExtra("btnText", nextBtnText)
        intent.putExtra("orderMoney", orderPreViewBean as Serializable)
        intent.putExtra("productId", skuId)
        intent.putExtra("couponId", orderPreViewBean.couponId)
        intent.putExtra("productDetailSource", getIntent().getStringExtra("referer"))
        // Reads the refer stored on btnOrder by the try-button handlers in onClick and in the spec
        // dialog.
        intent.putExtra("referer", btnOrder.getTag(R.id.refer).toString())
        intent.putExtra("ttn", getIntent().getStringExtra("ttn"))
        // shouldShowNewBadge of 1 adds "reserveProduct" 1; otherwise the extra is left out.
        if (product!!.shouldShowNewBadge == 1) {
            intent.putExtra("reserveProduct", 1)
        }
        startActivity(intent)
    }

    /**
     * 点赞回调
     */
    override fun zanSuccess(msg: String?) {
        // Shows the server message if any, then adds one like locally instead of reloading the
        // list.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg)
        }
        if (productFlag == "try") {
            var showOrderBean: ShowOrderBean = adapter!!.showOrderList[0]
            showOrderBean.likes += 1
            adapter!!.notifyData(2)
            // Appends the liked id with a trailing comma, so liking ids 7 and then 9 leaves "7,9,"
            // after any earlier content.
            SPUtils.appendString("cacheZan", "${adapter!!.showOrderList[0].orderShowId},")
        } else {
            var showOrderBean: ShowOrderBean = buyAdapter!!.showOrderList[0]
            showOrderBean.likes += 1
            buyAdapter!!.notifyData(2)
            SPUtils.appendString("cacheZan", "${buyAdapter!!.showOrderList[0].orderShowId},")
        }
    }


    /**
     * 有进行中的订单,提示框
     */
    override fun hasOnGoingOrder(msg: String) {
        // Only informs; its button does nothing beyond closing.
        AppDialog(mContext)
                .setMsg(msg)
                .setPositiveBtn(R.string.know) {}
                .create()
                .show()
    }


    /**
     * 晒单列表回调
     */
    override fun getProductShowOrderListSuccess(orderShowListModel: ShowOrderProductBean) {
        // Kept so fillRecyclerView can reapply the list when the detail arrives after it; only the
        // buy branch also copies commentTag.
        mOrderShowListModel = orderShowListModel
        if (productFlag == "try") {
            adapter!!.showOrderCount = orderShowListModel.total
            adapter!!.showOrderList = orderShowListModel.orderShows
        } else {
            buyAdapter!!.showOrderCount = orderShowListModel.total
            buyAdapter!!.commentTag = orderShowListModel.commentTag
            buyAdapter!!.showOrderList = orderShowListModel.orderShows
        }

    }

    /**
     * 需要走登录流程,保存绑定身份证提示
     */
    override fun needLogin(bindIDCardTip: String?) {
        // A null tip falls back to the no_verify_id string. The login-flow request that follows
        // reports to getLoginFlowSuccess.
        mBindIDCardTip = bindIDCardTip ?: getString(R.string.no_verify_id)
        LoginUtils.gotoLogin(10)
        //获取最新节点接口
        loginFlowPresenter.getLoginFlow(true)
    }

    /**
     * 当前商品已下架，弹窗
     */
    override fun noProduct(msg: String) {
        // Acknowledging the message reloads the detail so the page shows the product's current
        // state.
        AppDialog(mContext)
                .setMsg(msg)
                .setPositiveBtn(R.string.know) {
                    productPresenter.getProductDetail(true, skuId)
                }
                .create()
                .show()
    }

    /**
     * 弹窗,按配置跳转
     */
    override fun showDialog(dialogShowBean: DialogShowBean) {
        // Each button routes through PushBean.create with its own configured redirect type and
        // content.
        AppDialog(mContext)
                .setMsg(dialogShowBean.title)
                .setPositiveBtn(dialogShowBean.confirmConfig.title) {
                    SchemeRouter.open(mContext, PushBean.create(dialogShowBean.confirmConfig.redirectType,
                            dialogShowBean.confirmConfig.redirectContent))
                }
                .setNegativeBtn(dialogShowBean.cancelConfig.title) {
                    SchemeRouter.open(mContext, PushBean.create(dialogShowBean.cancelConfig.redirectType,
                            dialogShowBean.cancelConfig.redirectContent))
                }.create().show()
    }

    /**
     * 没有该商品，可发起预约,弹窗
     */
    override fun noProductCanReserve(title: String, confirmTitle: String, cancelTitle: String, tip: String) {
        // Two confirmations precede the reservation: the title dialog, then the tip dialog. Yes
        // sets btnTitle and nextBtnText to confirmTitle and calls the presenter directly, because
        // requestOrderPreview would overwrite btnTitle from tryBtn. Cancel in the first dialog
        // reloads the detail.
        AppDialog(mContext)
                .setMsg(title)
                .setPositiveBtn(confirmTitle) {
                    AppDialog(mContext)
                            .setMsg(tip)
                            .setPositiveBtn(R.string.yes) {
                                nextOption = OPTION_ORDER_PREVIEW
                                orderPreviewSubmitBean.btnTitle = confirmTitle
                                nextBtnText = confirmTitle
                                // productId in the bean is whatever initData or the last
                                // requestOrderPreview set.
                                orderPreViewPresenter.orderPreview(true, orderPreviewSubmitBean)
                            }
                            .setNegativeBtn(R.string.no) {}
                            .create()
                            .show()
                }
                .setNegativeBtn(cancelTitle) {
                    productPresenter.getProductDetail(true, skuId)
                }.create().show()
    }

    /**
     * 分享回调成功
     */
    override fun shareCallback() {
        // Reloads the detail once the share callback request succeeds.
        productPresenter.getProductDetail(true, skuId)
    }

    /**
     * 添加收藏回调
     */
    override fun addFavorite() {
        // Re-enables and checks the box after a successful add.
        cbCollect.isEnabled = true
        cbCollect.isChecked = true
        // The bubble appears only while hasClickShare is still false.
        if (!SPUtils.getBoolean("hasClickShare", false)) {
            tvBubble.visibility = View.VISIBLE
        }
    }

    /**
     * 删除收藏
     */
    override fun deleteFavorite() {
        // Re-enables and unchecks the box after a successful delete.
        cbCollect.isEnabled = true
        cbCollect.isChecked = false
    }

    /**
     * 商品详情回调
     */
    override fun getProductDetailSuccess(productDetailBean: ProductDetailBean) {
        // productFlag follows buyFlag so later show-order, like and banner updates reach the
        // adapter that fillRecyclerView puts on screen.
        this@ProductDetailsActivity.product = productDetailBean
        productFlag = productDetailBean.buyFlag
        fillRecyclerView()
    }

    /**
     * 是否有未结清订单回调
     */
    override fun hasDebt() {
        // Opens the debt page with a fade-in and no exit animation.
        startActivity(Intent(mContext, DebtActivity::class.java))
        overridePendingTransition(R.anim.fade_in, 0)
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        // Node -1 ends the flow and requests the preview. Node 2 closes the spec dialog and asks
        // for ID verification with mBindIDCardTip before entering the flow. Any other node enters
        // the flow directly.
        when (loginFlowBean.nextFlowNode) {
            -1 -> {//登录流程结束
                requestOrderPreview()
            }
            2 -> {//身份证验证
                if (specDialog != null && specDialog!!.isShowing)
                    specDialog!!.dismiss()
                AppDialog(mContext)
                        .setMsg(mBindIDCardTip)
                        .setNegativeBtn(R.string.cancel) {}
                        .setPositiveBtn(R.string.one_step_verify) {
                            LoginUtils.gotoLogin(10)
                            LoginUtils.gotoLoginFlow(mContext, loginFlowBean)
                        }
                        .create()
                        .show()
            }
            else -> {
                LoginUtils.gotoLogin(10)
                LoginUtils.gotoLoginFlow(mContext, loginFlowBean)
            }
        }
    }

    /**
     * 获取邀请成功列表回调
     */
    override fun getInviteSuccessRecord(inviteSuccessRecordModel: InviteSuccessRecordModel) {
        // The flipper is emptied before refilling so a reload after a spec change does not append
        // duplicates. An empty list hides the whole block and leaves tvRule as it was.
        if (inviteSuccessRecordModel.list.size > 0) {
            relInviteSuccess.visibility = View.VISIBLE
            flipperInviteSuccess.removeAllViews()
            for (item in inviteSuccessRecordModel.list) {
                var view = View.inflate(mContext, R.layout.product_flipper_invite_success_item, null)
                var tvInviteInfo = view.findViewById<View>(R.id.tvInviteInfo) as TextView
                var ivAvatar = view.findViewById<View>(R.id.ivAvatar) as ImageView
                ImageLoadUtils.loadImage(ivAvatar, item.img)
                tvInviteInfo.text = item.text
                flipperInviteSuccess.addView(view)
            }
            // An empty ruleTitle hides tvRule; otherwise the title is shown and the content is
            // kept in its tag for the rule dialog.
            if (TextUtils.isEmpty(inviteSuccessRecordModel.ruleTitle)) {
                tvRule.visibility = View.GONE
            } else {
                tvRule.visibility = View.VISIBLE
                tvRule.text = inviteSuccessRecordModel.ruleTitle
                tvRule.tag = inviteSuccessRecordModel.ruleContent
            }
        } else {
            relInviteSuccess.visibility = View.GONE
        }
    }

    /**
     * 获取邀请记录回调
     */
    override fun getInviteRecord(inviteRecordModel: InviteRecordModel) {
        // Each fetch stores the model and builds a fresh record dialog from it.
        mInviteRecordModel = inviteRecordModel
        initInviteRecordDialog()
    }

    /**
     * 获取用户信息回调,未绑定手机号时先关联手机号
     */
    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        // Same decision as orderPreviewClick with cached user info: no real mobile opens
        // AssociatePhoneActivity, otherwise WishActivity for this sku.
        if (TextUtils.isEmpty(userInfo.realMobile)) {
            startActivity(Intent(mContext, AssociatePhoneActivity::class.java))
        } else {
            var intent = Intent(mContext, WishActivity::class.java)
            intent.putExtra("productId", skuId)
            startActivity(intent)
        }
    }

    // A failed favorite add or delete puts the box back to its state before the request and
    // re-enables it; every error shows msg as a toast.
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        when (apiName) {
            "favoriteAdd" -> {
                cbCollect.isEnabled = true
                cbCollect.isChecked = false
                ToastUtils.show(msg)
            }
            "favoriteDelete" -> {
                cbCollect.isEnabled = true
                cbCollect.isChecked = true
                ToastUtils.show(msg)
            }
            else -> {
                ToastUtils.show(msg)
            }
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: EBLoginFinish) {
        // Resumes the preview unless the product's buyFlag is "buy_flower", or reruns the wish
        // flow. nextOption is not cleared here, only by orderPreViewSuccess.
        if (nextOption == OPTION_ORDER_PREVIEW) {
            if (product!!.buyFlag != "buy_flower")
                requestOrderPreview()
        } else if (nextOption == OPTION_WISH) {
            orderPreviewClick()
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventToken(event: EBHasToken) {
        // Adds the favorite requested before login; nextOption stays OPTION_FAVORITE afterwards.
        if (nextOption == OPTION_FAVORITE) {
            FavoritePresenter(mContext, this).addFavorite(false, skuId)
        }
    }

    /**
     * 从大图预览返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBigImageBack(event: EBShowBigImageBack) {
        // Only events with source 3 apply; the returned position becomes the selected banner page
        // of the active adapter.
        if (event.source == 3) {
            if (productFlag == "try") {
                adapter!!.bannerSelected = event.position
                adapter!!.notifyData(2)
            } else {
                buyAdapter!!.bannerSelected = event.position
                buyAdapter!!.notifyData(2)
            }
        }
    }

    /**
     * 分享成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: ShareResultBean) {
        // EventBus picks this overload by its ShareResultBean type. The key is split back into
        // skuId and uuid, "WXTimeline" is reported as is and any other channel as "WXSession", and
        // the key is cleared so one share is reported once.
        if (!TextUtils.isEmpty(shareUUID)) {
            var split: List<String> = shareUUID!!.split("&")
            if (event.channel == "WXTimeline") {
                ShareCallbackPresenter(mContext, this)
                        .share(false, split.get(0), split.get(1), "WXTimeline")
            } else {
                ShareCallbackPresenter(mContext, this)
                        .share(false, split.get(0), split.get(1), "WXSession")
            }
            shareUUID = null
        }
    }

    /**
     * 初始化规格弹窗
     */
    private fun initSpecDialog() {
        // Inflates the spec layout, fills a SpecAdapter from the product, creates and shows the
        // bottom dialog, then wires its buttons.
        var view: View = View.inflate(mContext, R.layout.product_dialog_spec, null)
        var ivClose: View = view.findViewById<View>(R.id.ivClose) as View
        var recySpec: RecyclerView = view.findViewById<View>(R.id.recySpec) as RecyclerView
        var btnRedirect: Button = view.findViewById<View>(R.id.btnRedirect) as Button
        var btnOrder: Button = view.findViewById<View>(R.id.btnOrder) as Button

        recySpec.layoutManager = LinearLayoutManager(mContext)
        var specAdapter: SpecAdapter = SpecAdapter()
        // Preselects the specs of the entry whose skuId equals productId; with entries A and B and
        // productId B, B's specs become defaultSku and the loop stops.
        for (i in 0 until product!!.skuIdSpecs.size) {
            if (product!!.skuIdSpecs[i].skuId == product!!.productId) {//默认选中规格
                specAdapter.defaultSku = product!!.skuIdSpecs[i].specs
                break
            }
        }
        specAdapter.skuIdSpecs = product!!.skuIdSpecs
        specAdapter.data = product!!.specsConfig
        recySpec.adapter = specAdapter

        ivClose.setOnClickListener {//关闭
            EABuilder(mContext).addName("click_closeSpecDialog").submit()
            specDialog!!.dismiss()
        }

        // Full-width and bottom-aligned, shown at once; the listeners below are attached before
        // the user can tap.
        specDialog = BlankDialog.Builder(mContext)
                .setContentView(view)
                .create()
        specDialog!!.setFullWidth()
        specDialog!!.setBottomGravity()
        specDialog!!.show()

        // Same spec-switch sequence as the adapters, marking the banner of whichever adapter
        // productFlag selects.
        specAdapter.skuChangeListener = {
            EABuilder(mContext).addName("select_spec").add("skuId", it).submit()
            if (productFlag == "try") adapter!!.refreshBanner = true else buyAdapter!!.refreshBanner = true
            productPresenter.getProductDetail(true, it) //获取商品详情
            mOrderShowListModel = null
            ProductShowOrderListPresenter(mContext, this).getShowOrderProductListFirst(false, it) //获取晒单列表
            InviteSuccessRecordPresenter(mContext, this).getInviteSuccessRecord(false, it) //获取邀请成功记录
        }

        // Unlike the other redirects, this one leaves shareUUID unchanged.
        btnRedirect.setOnClickListener {//去试试,点击跳转
            specDialog?.dismiss()
            var pushBean = PushBean()
            pushBean.type = product!!.tryBtn.redirectType
            pushBean.param = product!!.tryBtn.redirectContent
            pushBean.url = product!!.tryBtn.redirectContent
            pushBean.tag = "productTryBtn"
            SchemeRouter.open(mContext, pushBean)
        }

        // Marks the activity's btnOrder, which this local btnOrder shadows, with the refer used
        // later as "referer". With a token it asks the login flow, whose callback requests the
        // preview when the flow is done; without one it opens login and onEventLoginSuccess
        // resumes.
        btnOrder.setOnClickListener {//弹窗内试用按钮
            //试用按钮埋点
            var eabuilder = EABuilder(mContext).addName("click_tryBtn").addRefer(intent.getStringExtra("referer")).add("skuId", skuId).submit()
            setNextRefer(eabuilder.refer)
            this@ProductDetailsActivity.btnOrder.setTag(R.id.refer, eabuilder.refer)
            if (TextUtils.isEmpty(product!!.tryBtn.tip)) {
                nextOption = OPTION_ORDER_PREVIEW
                if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                    LoginUtils.gotoLogin(10)
                    var intent = Intent()
                    intent.putExtra("SOURCE", 3)
                    LoginUtils.gotoLogin(mContext, intent)
                } else {
                    loginFlowPresenter.getLoginFlow(true)
                }
            } else {
                //弹窗
                AppDialog(mContext)
                        .setMsg(product!!.tryBtn.tip)
                        .setPositiveBtn(product!!.tryBtn.confirmTitle, {
                            nextOption = OPTION_ORDER_PREVIEW
                            if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                                LoginUtils.gotoLogin(10)
                                var intent = Intent()
                                intent.putExtra("SOURCE", 3)
                                LoginUtils.gotoLogin(mContext, intent)
                            } else {
                                loginFlowPresenter.getLoginFlow(true)
                            }
                        })
                        .setNegativeBtn(R.string.cancel) {}
                        .create()
                        .show()
            }


        }
        // Sets the dialog's buttons and default spec for the product just used to build it.
        updateSpecOption()
    }

    /**
     * 规格弹窗更新
     */
    private fun updateSpecOption() {

        // Needs specDialog already built, with recySpec holding the SpecAdapter from
        // initSpecDialog.
        var linOption: View = specDialog!!.findViewById<View>(R.id.linOption) as View
        var btnRedirect: Button = specDialog!!.findViewById<View>(R.id.btnRedirect) as Button
        var btnOrder: Button = specDialog!!.findViewById<View>(R.id.btnOrder) as Button
        var recySpec: RecyclerView = specDialog!!.findViewById<View>(R.id.recySpec) as RecyclerView
        for (i in 0 until product!!.skuIdSpecs.size) {
            if (product!!.skuIdSpecs[i].skuId == product!!.productId) {//默认选中规格
                var specAdapter: SpecAdapter = recySpec.adapter as SpecAdapter
                specAdapter.defaultSku = product!!.skuIdSpecs[i].specs
                break
            }
        }
        recySpec.adapter!!.notifyDataSetChanged()
        // A missing tryBtn leaves the option bar as it was.
        if (product?.tryBtn != null) {

            nextBtnText = product!!.tryBtn.title
            linOption.visibility = View.VISIBLE
            btnOrder.text = product!!.tryBtn.title
            // Enabled only when isEnabled is exactly 1.
            btnOrder.isEnabled = product!!.tryBtn.isEnabled == 1

            // The order preview flow (-1), or a redirectType of 0 with no redirect content, shows
            // only the order button. Any configured redirect shows only the redirect button, which
            // reuses the try button title.
            if (product!!.tryBtn.redirectType == -1 || product!!.tryBtn.redirectType == 0 && TextUtils.isEmpty(product!!.tryBtn.redirectContent)) {
                //没有链接时只显示试用按钮
                btnOrder.visibility = View.VISIBLE
                btnRedirect.visibility = View.GONE

            } else {
                //有链接只显示跳转按钮
                btnRedirect.visibility = View.VISIBLE
                btnOrder.visibility = View.GONE
                btnRedirect.text = product!!.tryBtn.title
            }
        }
    }

    /**
     * 刷新UI
     */
    private fun fillRecyclerView() {
        // Adopts the sku returned by the server, which becomes the id for later requests and
        // analytics.
        skuId = product!!.skuId
        //商品轮播图和销量描述部分刷新，直接更换数据源，刷新一次
        if (product!!.buyFlag == "try") {
            adapter!!.bannerUrl = product!!.imgUrlList
            adapter!!.data = product
            if (recyDetails.adapter is ProductDetailsAdapter)
                adapter!!.notifyDataSetChanged()
            else recyDetails.adapter = adapter
            //晒单数量更新
            if (mOrderShowListModel != null) {
                adapter!!.showOrderCount = mOrderShowListModel!!.total
                adapter!!.showOrderList = mOrderShowListModel!!.orderShows
            }
        } else {
            buyAdapter!!.bannerUrl = product!!.imgUrlList
            buyAdapter!!.data = product
            if (recyDetails.adapter is ProductBuyDetailAdapter)
                buyAdapter!!.notifyDataSetChanged()
            else recyDetails.adapter = buyAdapter
            //晒单数量更新
            if (mOrderShowListModel != null) {
                buyAdapter!!.showOrderCount = mOrderShowListModel!!.total
                buyAdapter!!.commentTag = mOrderShowListModel!!.commentTag
                buyAdapter!!.showOrderList = mOrderShowListModel!!.orderShows
            }
        }

        //收藏更新
        cbCollect.isChecked = product!!.fav == 1
        // An empty returnShelfTips hides the tip bar.
        if (TextUtils.isEmpty(product!!.returnShelfTips)) {
            tvReturnShelfTip.visibility = View.GONE
        } else {
            tvReturnShelfTip.visibility = View.VISIBLE //退卖提示
            tvReturnShelfTip.text = product!!.returnShelfTips//退卖提示
        }

        //底部试用按钮描述
        // A countdown of an earlier load stops here; only the one started below runs.
        downTimer?.cancel()
        // A "try" product with redirectType -1 shows the preview bar with the try button; any
        // other redirectType shows the share bar with a countdown and an optional invite button.
        // Other flags fill the preview bar with description fields.
        if (product!!.buyFlag == "try") {
            btnOrder.textSize = 21f
            if (product!!.tryBtn.redirectType == -1) {//去预览页,显示功能介绍
                linShare.visibility = View.GONE
                linOrderPreview.visibility = View.VISIBLE//显示功能介绍和试用按钮
                tvFlowerDesc.visibility = View.GONE
                btnOrder.text = product!!.tryBtn.title
                btnOrder.isEnabled = product!!.tryBtn.isEnabled == 1
                //确认订单页按钮文字
                nextBtnText = product!!.tryBtn.title
            } else {//非预览页面
                linOrderPreview.visibility = View.GONE
                linShare.visibility = View.VISIBLE//显示分享按钮和提示
                tvRedirect.text = product!!.tryBtn.title
                //显示倒计时
                downTime = product?.tryBtn?.descCountdown ?: 0L
                if (downTime > 0) {
                    tvTime.visibility = View.VISIBLE

                    tvTime.text = String.format(getString(R.string.invite_time), downTime / 60 / 60, FormatUtils.formatTime(downTime * 1000, "mm:ss"))

                    // Ticks every 1000 ms, updating tvTime and, while the invite dialog is
                    // showing, its tvRemainTime. On finish it closes that dialog and reloads the
                    // detail.
                    downTimer = object : CountDownTimer(downTime * 1000, 1000) {
                        override fun onFinish() {
                            inviteRecordDialog?.dismiss()
                            productPresenter.getProductDetail(true, skuId)
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            downTime = millisUntilFinished / 1000
                            tvTime.text = String.format(getString(R.string.invite_time), downTime / 60 / 60, FormatUtils.formatTime(downTime * 1000, "mm:ss"))
                            if (inviteRecordDialog != null && inviteRecordDialog!!.isShowing)
                                (inviteRecordDialog!!.findViewById<View>(R.id.tvRemainTime) as TextView).text = String.format(getString(R.string.invite_time), downTime / 60 / 60, FormatUtils.formatTime(downTime * 1000, "mm:ss"))
                        }

                    }
                    downTimer?.start()
                } else {
                    tvTime.visibility = View.GONE
                }
                //确认订单页按钮文字
                nextBtnText = product!!.tryBtn.title

                // The invite button shows only when isShowInviteBtn is 1.
                if (product!!.isShowInviteBtn == 1) {
                    tvInviteTxt.visibility = View.VISIBLE
                } else {
                    tvInviteTxt.visibility = View.GONE
                }
            }

        } else {
            linOrderPreview.visibility = View.VISIBLE
            linShare.visibility = View.GONE
            // With tryBtnDesc, paymentAmountTag and paymentAmountPrice all empty, the button text
            // is 21sp with no description. A tryBtnDesc shows tvFlowerDesc, otherwise the tag and
            // price show in linDesc; both cases drop the text to 16sp.
            if (TextUtils.isEmpty(product!!.tryBtnDesc) && TextUtils.isEmpty(product?.paymentAmountTag) && TextUtils.isEmpty(product?.paymentAmountPrice)) {
                linDesc.visibility = View.GONE
                tvFlowerDesc.visibility = View.GONE
                btnOrder.textSize = 21f
            } else {
                if (TextUtils.isEmpty(product!!.tryBtnDesc)) {
                    linDesc.visibility = View.VISIBLE
                    tvFlowerDesc.visibility = View.GONE
                    tvDescTop.text = product?.paymentAmountTag
                    tvDescBottom.text = product?.paymentAmountPrice
                } else {
                    linDesc.visibility = View.GONE
                    tvFlowerDesc.visibility = View.VISIBLE
                    tvFlowerDesc.text = product!!.tryBtnDesc
                }
                btnOrder.textSize = 16f
            }
            btnOrder.text = product!!.tryBtn.title
            btnOrder.isEnabled = product!!.tryBtn.isEnabled == 1
        }
        // Rebuilt on every load, so each load replaces the previous explain dialog instance.
        initExplainDialog()
        //规格弹窗已创建时刷新数据
        if (specDialog != null) {
            // Keeps an already-built spec dialog in step with the newly loaded product.
            updateSpecOption()
        }
    }

    /**
     * 初始化邀请记录弹窗
     */
    private fun initInviteRecordDialog(): Unit {

        // Creates a new bottom dialog on every call; linInvite pulses with an endlessly reversing
        // scale animation started by the show listener.
        var view: View = View.inflate(mContext, R.layout.dialog_invite_record, null)

        var recyInviteRecord: RecyclerView = view.findViewById<View>(R.id.recyInviteRecord) as RecyclerView
        var ivClose: View = view.findViewById<View>(R.id.ivClose) as View
        var linInvite: LinearLayout = view.findViewById<View>(R.id.linInvite) as LinearLayout
        var tvRedirect: TextView = view.findViewById<View>(R.id.tvRedirect) as TextView
        var tvInviteRecord: TextView = view.findViewById<View>(R.id.tvInviteRecord) as TextView
        var tvEmpty: TextView = view.findViewById<View>(R.id.tvEmpty) as TextView

        var anim: Animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_100_to_120)
        tvRedirect.text = product!!.tryBtn.title
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        linInvite.animation = anim

        // A non-empty list shows the records under the title; an empty one shows the title in
        // tvEmpty.
        if (mInviteRecordModel!!.list.size > 0) {
            tvInviteRecord.text = mInviteRecordModel!!.title
            recyInviteRecord.layoutManager = LinearLayoutManager(mContext)
            var inviteRecordAdapter = InviteRecordAdapter()
            // The route type comes from the record, while its content falls back to the product's
            // try redirect when the record has none. Both cases tag "inviteRecordShareList" and
            // arm the share callback key when needCallback is 1.
            inviteRecordAdapter.setItemClickListener { position ->
                inviteRecordDialog?.dismiss()
                shareUUID = null
                var bean: InviteRecordBean = inviteRecordAdapter.data[position]
                var pushBean = PushBean()
                pushBean.type = bean.redirectType
                if (TextUtils.isEmpty(bean.redirectContent)) {//使用商品的跳转配置
                    pushBean.param = product!!.tryBtn.redirectContent
                    pushBean.url = product!!.tryBtn.redirectContent
                    pushBean.tag = "inviteRecordShareList"
                    if (product!!.needCallback == 1) {
                        //商品id拼接uuid,分享回调的时候截取
                        shareUUID = skuId + "&" + product!!.uuid
                    }
                } else {
                    pushBean.param = bean.redirectContent
                    pushBean.url = bean.redirectContent
                    pushBean.tag = "inviteRecordShareList"
                    if (product!!.needCallback == 1) {
                        //商品id拼接uuid,分享回调的时候截取
                        shareUUID = skuId + "&" + product!!.uuid
                    }
                }
                SchemeRouter.open(mContext, pushBean)
            }
            inviteRecordAdapter.setData(mInviteRecordModel!!.list)
            recyInviteRecord.adapter = inviteRecordAdapter
        } else {
            tvEmpty.text = mInviteRecordModel!!.title
        }

        inviteRecordDialog = BlankDialog.Builder(mContext)
                .setContentView(view)
                .create()
        inviteRecordDialog!!.setBottomGravity()
        inviteRecordDialog!!.setFullWidth()
        inviteRecordDialog!!.show()
        ivClose.setOnClickListener {
            inviteRecordDialog!!.dismiss()
        }

        inviteRecordDialog!!.setOnShowListener { linInvite.startAnimation(anim) }

        // Same redirect as linRedirect: closes the dialog, routes the try button's target and arms
        // the share callback key when needed.
        linInvite.setOnClickListener {//跳转去试试
            shareUUID = null
            inviteRecordDialog?.dismiss()
            var pushBean = PushBean()
            pushBean.type = product!!.tryBtn.redirectType
            pushBean.param = product!!.tryBtn.redirectContent
            pushBean.url = product!!.tryBtn.redirectContent
            pushBean.tag = "productTryBtn"
            if (product!!.needCallback == 1) {
                //商品id拼接uuid,分享回调的时候截取
                shareUUID = skuId + "&" + product!!.uuid
            }
            SchemeRouter.open(mContext, pushBean)
        }

    }

    /**
     * 初始化说明显示弹窗
     */
    private fun initExplainDialog() {
        // Creates the bottom dialog that showContentDialog fills; only the close button is wired
        // here.
        var dialogView: View = View.inflate(mContext, R.layout.dialog_product_explain, null)
        explainDialog = BlankDialog.Builder(mContext)
                .setContentView(dialogView)
                .create()
        explainDialog.setBottomGravity()
        explainDialog.setFullWidth()

        var ivClose: View = dialogView.findViewById<View>(R.id.ivClose) as View
        ivClose.setOnClickListener {
            EABuilder(mContext).addName("click_closeExplainDialog").submit()
            explainDialog.dismiss()
        }
    }

    /**
     * 显示说明详情
     */
    fun showContentDialog(explainTarget: ProductExplainView.ExplainTarget) {
        // Fills the explain dialog from the target. A button with non-empty text routes its param,
        // url and type, but without a token it opens login instead, and nothing resumes the route
        // after login.
        var tvDialogTitle: TextView = explainDialog.findViewById<View>(R.id.tvDialogTitle) as TextView
        var tvDialogContent: TextView = explainDialog.findViewById<View>(R.id.tvDialogContent) as TextView
        var btnOption = explainDialog.findViewById<View>(R.id.btnOption) as Button

        tvDialogTitle.text = explainTarget.title
        tvDialogContent.text = explainTarget.content
        if (explainTarget.buttonObj != null && !TextUtils.isEmpty(explainTarget.buttonObj.text)) {
            btnOption.text = explainTarget.buttonObj.text
            btnOption.visibility = View.VISIBLE
            var pushBean = PushBean()
            pushBean.param = explainTarget.buttonObj.param
            pushBean.url = explainTarget.buttonObj.url
            pushBean.type = explainTarget.buttonObj.type
            btnOption.setOnClickListener {
                var eabuilder = EABuilder(mContext).addName("click_extraTipsBtn").add("skuId", skuId).submit()
                setNextRefer(eabuilder.refer)
                explainDialog.dismiss()
                if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                    var intent = Intent()
                    intent.putExtra("SOURCE", 3)
                    LoginUtils.gotoLogin(mContext, intent)
                } else {
                    SchemeRouter.open(mContext, pushBean)
                }
            }
        } else {
            btnOption.visibility = View.GONE
        }
        explainDialog.show()
    }

    /**
     * 商品下单时的订单预览
     */
    private fun requestOrderPreview() {
        // btnTitle is the try title when there is no tip, otherwise the tip dialog's confirmTitle;
        // for example, an empty tip sends title.
        nextOption = OPTION_ORDER_PREVIEW
        if (TextUtils.isEmpty(product!!.tryBtn.tip))
            orderPreviewSubmitBean.btnTitle = product!!.tryBtn.title
        else
            orderPreviewSubmitBean.btnTitle = product!!.tryBtn.confirmTitle
        orderPreviewSubmitBean.productId = skuId
        orderPreViewPresenter.orderPreview(true, orderPreviewSubmitBean)
    }

    /**
     * 点击想要大礼包
     */
    private fun orderPreviewClick() {
        // Without a token it opens login with code 25 and an empty intent. With no cached user
        // info it fetches it and getUserInfoSuccess decides; otherwise an empty real mobile leads
        // to AssociatePhoneActivity and any other value to WishActivity.
        if (TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
            LoginUtils.gotoLogin(25)
            var intent = Intent()
            LoginUtils.gotoLogin(mContext, intent)
        } else {
            var userInfo: UserInfoBean? = UserUtils.getUserInfo()
            if (userInfo == null) {
                UserInfoPresenter(mContext, this).getUserInfo(true)
            } else {
                if (TextUtils.isEmpty(userInfo.realMobile)) {
                    startActivity(Intent(mContext, AssociatePhoneActivity::class.java))
                } else {
                    var intent = Intent(mContext, WishActivity::class.java)
                    intent.putExtra("productId", skuId)
                    startActivity(intent)
                }
            }
        }
    }

    // Values of nextOption; 0, outside these, means no pending action.
    companion object {
        /**
         * 商品预览
         */
        const val OPTION_ORDER_PREVIEW = 1
        /**
         * 收藏
         */
        const val OPTION_FAVORITE = 2


        /**
         * 想要大礼包
         */
        const val OPTION_WISH = 3
    }

    // The layout whose views the synthetic imports bind.
    override fun layoutId(): Int {
        return R.layout.product_ac_product_details
    }

}
