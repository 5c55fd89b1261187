/*
 * Hosts the app's main tabbed screen: a pager of fragments driven by a row of tab views, whose set
 * and order depend on the package name and on the config's product-tab setting. Taps, new intents
 * and push URLs all switch tabs through onClick, which keeps currentPosition in step with the
 * pager and posts an EBTabBean when the shop or mine tab is tapped again. After start-up,
 * showDialog walks the launch pop-ups in a fixed order (update, privacy, debts, video prompt,
 * image notices), and each finished step flips one bit of dialogFlag. Presenter callbacks send
 * user info to the mine-tab dot, debts to that chain, and notices to an image dialog.
 */
package com.zentera.brirotro.index.activity

import app.presenter.AgreeAgreementPresenter
import app.mine.presenter.UserInfoPresenter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import com.baidu.mobstat.StatService
import com.zentera.common.utils.PermissionUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.UpdateUtils
import com.zentera.common.view.AppCheckBoxDialog
import com.zentera.common.view.AppDialog
import com.zentera.common.view.MenuGridBean
import com.zentera.common.view.MenuLinkBean
import com.zentera.common.view.blurview.BlurAlgorithmImpl
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.TTAService
import com.zentera.brirotro.beauty.BeautyFragment
import com.zentera.brirotro.discover.fragment.DiscoverVideoFragment
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.OrderPagerAdapter
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.DebtTotalBean
import com.zentera.brirotro.index.bean.EBTabBean
import com.zentera.brirotro.index.bean.NetDialogBean
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.index.fragment.HomeFragment
import com.zentera.brirotro.index.fragment.MineFragment
import com.zentera.brirotro.index.service.MsgService
import view.IDebtListView
import com.zentera.brirotro.index.widget.TabView
import com.zentera.brirotro.makeup.fragment.MakeupFragment
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import mine.view.IUserInfoView
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.receiver.MeiTuLocalReceiver
import com.zentera.brirotro.utils.ModuleBridge
import app.presenter.DebtListPresenter
import app.download.DownloadManager2
import kotlinx.android.synthetic.main.index_ac_home.*
import org.greenrobot.eventbus.EventBus
import discover.vp.TaskConfigPresenter
import com.zentera.common.utils.NetworkUtils
import app.storage.SPUtils
import app.storage.ToastUtils
import views.ViewGroupUtils
import vp.INetDialogView
import vp.NetDialogPresenter

/**
 * 首页
 */
class HomeActivity : BaseActivity(), IUserInfoView, IDebtListView, INetDialogView {
    /**
     * Counts back presses inside the two-second window that starts at lastTime; see onBackPressed.
     */
    private var clickCount = 0
    private var lastTime = 0L

    /**
     * Index of the tab and page shown. A tab's index among rgHome's children is also its page
     * index in fragList, because initView fills both lists in the same order.
     */
    private var currentPosition = 0

    /**
     * Both are created in initData, and onDestroy stops both, so initData must have run first.
     */
    private lateinit var msgService: Intent
    private lateinit var ttaService: Intent

    /**
     * 标识处理进度 每一位代表一个处理事件
     * */
    private var dialogFlag = 0
    /**
     * Last debt result. The debt step of showDialog reads it, and that step may run before or
     * after the load returns.
     */
    private var debtTotal: DebtTotalBean? = null

    override fun layoutId() = R.layout.index_ac_home

    private lateinit var tabBeauty: TabView

    private lateinit var tabMakeup: TabView

    private lateinit var tabShop: TabView

    private lateinit var tabMy: TabView

    /**
     * Set, along with discoverVideoFragment, only for the meipuPackageName build and null
     * otherwise, which is why both are reached through safe calls.
     */
    private var tabVideo: TabView? = null

    private var discoverVideoFragment: DiscoverVideoFragment? = null

    /**
     * Pages in tab order; both the pager adapter and the offscreen limit are built from this list.
     */
    private val fragList = ArrayList<Fragment>()

    companion object {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The position extra
        // is read by initView for a fresh start and clamped by onNewIntent when it arrives there.
        fun start(context: Context, position: Int) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }

        /** The tab opener under the names its callers use. */
        fun open(context: Context, position: Int) = start(context, position)

        // Another alias for start.
        fun launch(context: Context, position: Int) = start(context, position)
    }

    /**
     * Tied to the looper of the thread that builds the activity. It holds the delayed showDialog
     * call, and onDestroy clears it so that call can't run after the screen is gone.
     */
    private val handler = Handler()


    override fun initView() {
        tabMakeup = TabView(
            mContext,
            R.string.makeup,
            R.drawable.tab_makeup
        )
        tabShop = TabView(mContext, R.string.shop, R.drawable.tab_shop)
        tabMy = TabView(mContext, R.string.mine, R.drawable.tab_my)
        // The shop tab and HomeFragment appear only when showProductTabbar is exactly 1; null or
        // any other value leaves both out.
        val isShowHomePage = GlobalConfigHolder.config?.showProductTabbar
        // For the meipu package, pages are [Home], discover video, beauty, mine and tabs are
        // [shop], video, skin detect, mine; the makeup tab is built but not added. Otherwise pages
        // are beauty, makeup, [Home], mine against tabs beauty, makeup, [shop], mine. In both
        // layouts with the product tab on, mine is child 3 and page 3 is MineFragment.
        if (mContext.packageName == ModuleBridge.meipuPackageName) {
            tabVideo = TabView(
                mContext,
                R.string.evaluate,
                R.drawable.tab_discover
            )
            discoverVideoFragment = DiscoverVideoFragment()
            val beautyFragment = ModuleBridge.newBeautyFragment(mContext)
            if (isShowHomePage != null && isShowHomePage == 1) {
                fragList.add(HomeFragment())
                rgHome.addView(tabShop)
            }
            fragList.add(discoverVideoFragment!!)//测评
            fragList.add(beautyFragment)
            fragList.add(MineFragment())
            tabBeauty = TabView(mContext, R.string.skin_detect, R.drawable.tab_skin)
            rgHome.addView(tabVideo)
            rgHome.addView(tabBeauty)
            rgHome.addView(tabMy)
        } else {
            val beautyFragment = BeautyFragment()
            fragList.add(beautyFragment)
            fragList.add(MakeupFragment())
            if (isShowHomePage != null && isShowHomePage == 1) {
                fragList.add(HomeFragment())
            }
            fragList.add(MineFragment())
            tabBeauty = TabView(mContext, R.string.skin_care, R.drawable.tab_beauty)
            rgHome.addView(tabBeauty)
            rgHome.addView(tabMakeup)
            if (isShowHomePage != null && isShowHomePage == 1) {
                rgHome.addView(tabShop)
            }
            rgHome.addView(tabMy)
        }
        vpHome.apply {
            adapter = OrderPagerAdapter(supportFragmentManager, fragList)
            // currentPosition mirrors the pager, so a tap on the tab already shown counts as a
            // reselect. A start that names a tab (start(context, position)) opens on it.
            currentItem = intent.getIntExtra("position", GlobalConfigHolder.config?.defaultTab ?: 0)
            currentPosition = currentItem
            // Keeps every page besides the current one attached; with four pages the limit is 3,
            // so all pages stay alive while the pager does.
            offscreenPageLimit = fragList.size - 1
        }

        val decorView = window.decorView
        val windowBackground = decorView.background
        blurTab.setupWith(root)
            .windowBackground(windowBackground)
            .blurAlgorithm(BlurAlgorithmImpl(mContext))
            .blurRadius(10f)
        // tabVideo exists only in the meipu layout, hence the safe call.
        tabVideo?.setOnClickListener(this)
        tabMy.setOnClickListener(this)
        tabMakeup.setOnClickListener(this)
        tabBeauty.setOnClickListener(this)
        tabShop.setOnClickListener(this)
        vpHome.setCanScroll(false)
        //处理推送/户外链接有home中转的
        val tempBean = intent?.getSerializableExtra("pushBean") as PushBean?
        if (tempBean != null && tempBean.type == 0 && !TextUtils.isEmpty(tempBean.url)) {
            routerActivity(tempBean.url)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        //处理点击事件
        if (v == tabVideo) {
            tabLine.setBackgroundResource(R.color.black)
            rgHome.setBackgroundColor(Color.parseColor("#191B20"))
            tabShop.updateIcon(R.mipmap.tab_shop_white, R.color.white)
            tabMy.updateIcon(R.mipmap.tab_my_white, R.color.white)
            tabBeauty.updateIcon(R.mipmap.tab_skin_white, R.color.white)
        } else {
            tabLine.setBackgroundColor(Color.parseColor("#AEAEAE"))
            rgHome.setBackgroundColor(Color.parseColor("#E6FFFFFF"))
            tabShop.updateIcon(R.drawable.tab_shop, R.color.cb_filter_tag)
            tabMy.updateIcon(R.drawable.tab_my, 0, R.color.cb_filter_tag)
            tabBeauty.updateIcon(R.drawable.tab_beauty, 0, R.color.cb_filter_tag)
        }

        //处理点击事件
        when (v) {
            tabVideo -> {
                if (currentPosition != rgHome.indexOfChild(tabVideo)) {
                    currentPosition = rgHome.indexOfChild(tabVideo)
                    vpHome.setCurrentItem(currentPosition, false)
                }
            }
            tabBeauty -> {
                if (currentPosition != rgHome.indexOfChild(tabBeauty)) {
                    currentPosition = rgHome.indexOfChild(tabBeauty)
                    vpHome.setCurrentItem(currentPosition, false)
                }
            }
            tabShop -> {
                if (currentPosition == rgHome.indexOfChild(tabShop)) {
                    EventBus.getDefault().post(
                        EBTabBean(2)
                    )
                } else {
                    currentPosition = rgHome.indexOfChild(tabShop)
                    vpHome.setCurrentItem(currentPosition, false)
                }
            }
            tabMakeup -> {
                if (currentPosition != rgHome.indexOfChild(tabMakeup)) {
                    currentPosition = rgHome.indexOfChild(tabMakeup)
                    vpHome.setCurrentItem(currentPosition, false)
                }
            }
            tabMy -> {
                if (currentPosition == rgHome.indexOfChild(tabMy)) {
                    EventBus.getDefault().post(EBTabBean(3))
                } else {
                    currentPosition = rgHome.indexOfChild(tabMy)
                    vpHome.setCurrentItem(currentPosition, false)
                }
            }
        }
    }

    override fun initData() {
        //来自美图的注册一个广播接收器
        if (packageName == ModuleBridge.meipuPackageName) {
            meituLocalReceiver = MeiTuLocalReceiver()
            val meituFilter = IntentFilter()
            meituFilter.addAction("com.renvozo.meipu.outside")
            LocalBroadcastManager.getInstance(this).registerReceiver(
                meituLocalReceiver!!,
                meituFilter
            )
        }
        //任务提醒配置
        TaskConfigPresenter(mContext, null).getTaskConfig(false)
        msgService = Intent(mContext, MsgService::class.java)
        ttaService = Intent(mContext, TTAService::class.java)
        // The message service starts now only if the permission check passes. Otherwise
        // onActivityResult starts it for request 1002, once the check passes.
        if (PermissionUtils.hasPermission(mContext)) {
            startService(msgService)
        }
        startService(ttaService)
        // The launch pop-up chain starts from dialogFlag 0, 300 ms after data setup.
        handler.postDelayed({
            //处理版本更新和弹窗
            showDialog()
        }, 300)
        // 登陆状态下，获取欠款信息，用户信息
        if (!TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
            DebtListPresenter(mContext, this).loadDebtList(false)
            UserInfoPresenter(mContext, this).getUserInfo(true)
        }
        // 手动触发tab点击事件
        val rb = ViewGroupUtils.getItemView(rgHome, vpHome.currentItem) as RadioButton
        rb.isChecked = true
        DownloadManager2.download(AppConfig.fontUrl, FontDownloadListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //欠款弹窗返回
        if (requestCode == 10402) {
            dialogFlag = dialogFlag xor 8
            showDialog()
        } else if (requestCode == 1002 && PermissionUtils.hasPermission(
                mContext
            )
        ) {
            startService(msgService)
        }
    }

    /**
     * Undoes what initData set up: it stops both services, drops the pending delayed callbacks
     * and, if one was registered, unregisters the local receiver.
     */
    override fun onDestroy() {
        stopService(msgService)
        stopService(ttaService)
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        if (meituLocalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(meituLocalReceiver!!)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The tab is switched by clicking it, so onClick updates the bar theme and currentPosition
        // just as a tap would. For example, position 7 with four tabs clicks index 3.
        if (intent?.hasExtra("position") == true) {
            // Kept within the tabs there are, as the pager keeps a start's position within its pages.
            rgHome.getChildAt(intent.getIntExtra("position", 0).coerceIn(0, rgHome.childCount - 1))?.performClick()
        }
        // Same push handling as in initView, for beans delivered to the running screen.
        val tempBean = intent?.getSerializableExtra("pushBean") as PushBean?
        if (tempBean != null && tempBean.type == 0 && !TextUtils.isEmpty(tempBean.url)) {
            routerActivity(tempBean.url)
        }
    }

    private var meituLocalReceiver: MeiTuLocalReceiver? = null

    override fun onBackPressed() {
        // The first press, or any press more than two seconds after the last toast, shows the exit
        // tip and starts a new window; a second press inside that window stops the TTA service and
        // finishes. lastTime is set only on the toast path, so the window runs from the first
        // press: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s just show the toast
        // again.
        if ((System.currentTimeMillis() - lastTime) < 2000) {
            clickCount++
            if (clickCount == 2) {
                stopService(Intent(mContext, TTAService::class.java))
                finish()
            }
        } else {
            lastTime = System.currentTimeMillis()
            clickCount = 1
            ToastUtils.show(getString(R.string.exit_tip) + " " + getString(R.string.try_app_name))
        }
    }

    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        refreshDot(userInfo)
    }

    override fun getDebtListSuccess(debtTotal: DebtTotalBean) {
        this.debtTotal = debtTotal
        // A result that arrives before the debt step (bit 8 still clear) is only stored for that
        // step to read. If the step already ran, masking with 0x37 clears bit 8 alone, so the debt
        // step runs again with the new data: 56 becomes 48 and 60 becomes 52, both in 48..55.
        if (dialogFlag and 8 == 0) return
        // 更新标识参数
        dialogFlag = dialogFlag and 0x37
        showDialog()
    }


    override fun dataError(apiName: String, msg: String?) {
        // Errors only show a toast and leave dialogFlag as it is.
        ToastUtils.show(msg)
    }

    override fun getDialogDataSuccess(netDialogList: ArrayList<NetDialogBean>) {
        // Reached from the last step of showDialog. An empty list shows nothing; a non-empty one
        // is passed whole to ImageDialogActivity.
        if (netDialogList.isNotEmpty()) {
            startActivity(Intent(mContext, ImageDialogActivity::class.java).putParcelableArrayListExtra(Constant.IMAGE_DIALOG_DATA, netDialogList))
        }
    }

    //更新我的红点
    fun refreshDot(userInfo: UserInfoBean) {
        // Requires grids, orderEntries and funds to be non-null; the !! calls throw otherwise.
        val gridList = ArrayList<MenuGridBean>()
        val fundsList = ArrayList<MenuLinkBean>()
        gridList.clear()
        gridList.addAll(userInfo.grids!!)
        gridList.addAll(userInfo.orderEntries!!)
        fundsList.clear()
        fundsList.addAll(userInfo.funds!!)
        //如果上次更新的时间小于后台的时间，并且点击需要清除设置，或者有红点的数量，才显示红点
        val addressCount = gridList.count { gridBean ->
            SPUtils.getLong(gridBean.title!!, 0L) < gridBean.modifiedTime && gridBean.clickRemoveRedPoint == 1 || !TextUtils.isEmpty(
                gridBean.redPointOfNotice
            )
        }
        //账户项的红点处理
        val couponCount = fundsList.count { gridBean ->
            SPUtils.getLong(
                gridBean.titleOne,
                0L
            ) < gridBean.modifiedTime && gridBean.clickRemoveRedPoint == 1
        }
        val dotsCount = addressCount + couponCount
        // The dot shows if any entry counts: 0 grid entries plus 1 fund entry makes it visible.
        if (dotsCount == 0) {
            dotMy.visibility = View.GONE
        } else {
            dotMy.visibility = View.VISIBLE
        }
    }

    /**
     * 处理各状态参数
     * 如果全部处理 处理完成
     */
    private fun showDialog() {
        // Each bit of dialogFlag marks a finished step, set by xor: 32 update, 16 privacy, 8
        // debts, 4 video prompt, 2 image notices. Branches match whole values, so the steps run as
        // 0, 32, 48, 56, 60; 48..55 also takes 52 and 54, which a debt rerun produces. After 60
        // the flag is 62, which no branch matches, so the chain ends there, and 63 returns.
        when (dialogFlag) {
            63 -> {
                return
            }
            // 版本更新
            0 -> {
                // Type 1 offers an optional update and advances only from the cancel callback.
                // Type 2 forces the update with no listener, so the chain does not advance from
                // here. Any other type advances at once.
                when (UpdateUtils.updateType) {
                    1 -> UpdateUtils.checkUpdate(mContext, false, object :
                        UpdateUtils.UpdateCancelListener {
                        override fun updateCancel() {
                            // 未安装升级包或者用户取消升级 则直接处理下一步
                            dialogFlag = dialogFlag xor 32
                            showDialog()
                        }
                    })
                    // 强制更新
                    2 -> UpdateUtils.checkUpdate(mContext, true, null)
                    // 无升级 下一步
                    else -> {
                        dialogFlag = dialogFlag xor 32
                        showDialog()
                    }
                }
            }
            32 -> {
                // 隐私政策是否同意？
                val isAgree: Boolean = SPUtils.getBoolean("agreement", false)
                if (isAgree) {
                    dialogFlag = dialogFlag xor 16
                    showDialog()
                    return
                }
                if (TextUtils.isEmpty(GlobalConfigHolder.privacyPopupText)) {
                    dialogFlag = dialogFlag xor 16
                    showDialog()
                } else {
                    showAgreementDialog()
                }
            }
            in 48..55 -> {
                // A null debtTotal, as when logged out or before the load returns, counts as no
                // debts. After DebtActivity, the chain re-enters showDialog through
                // onActivityResult.
                val orderDebts = debtTotal?.orderDebts
                // 欠款情况 不能直接更新标识 需要显示弹窗
                if (orderDebts.isNullOrEmpty()) {
                    dialogFlag = dialogFlag xor 8
                    showDialog()
                } else {
                    val intent = Intent(mContext, DebtActivity::class.java)
                    intent.putExtra("debt", debtTotal)
                    startActivityForResult(intent, 10402)
                }
            }
            56 -> {
                // 任务弹窗显示 隐藏测评视频播放
                if ((discoverVideoFragment?.isHidden == true) && discoverVideoFragment?.isFlowPlayable() == true) {
                    showVideoDialog()
                } else {
                    dialogFlag = dialogFlag xor 4
                    showDialog()
                }
            }
            60 -> {
                // Bit 2 is set before the request, so the chain is finished whether or not any
                // notices come back.
                dialogFlag = dialogFlag xor 2
                // The home page's image notices, if any, come last.
                NetDialogPresenter(mContext, this).getAdDialog(false, "home")
            }
        }
    }

    //显示是否同意弹窗
    private fun showAgreementDialog() {
        // Declared first and assigned afterwards so that the hint dialog's back button can show
        // this same dialog again.
        var dialog: AppDialog? = null
        dialog = AppDialog(mContext)
            .setMsg(GlobalConfigHolder.privacyPopupText)
            .setNegativeBtn(R.string.not_agree) {
                //弹框隐私政策提示弹框
                //弹出提示框
                AppDialog(mContext)
                    .setMsg(GlobalConfigHolder.privacyPopupHint)
                    .setCancelable(false)
                    .setNegativeBtn(R.string.back) { dialog?.show() }
                    .setPositiveBtn(R.string.agree) {
                        //同意调用接口
                        AgreeAgreementPresenter(mContext, null).agreeAgreement(false)
                        // Both agree paths do the same work: they set bit 16 and resume the chain,
                        // authorize StatService, and store the agreement so step 32 skips the
                        // dialog on later launches. Refusing leads only to this non-cancelable
                        // hint, which offers just agree or back.
                        dialogFlag = dialogFlag xor 16
                        showDialog()
                        StatService.setAuthorizedState(mContext, true)
                        SPUtils.putBoolean("agreement", true)
                    }
                    .setCancelable(false)
                    .create().show()
            }
            .setPositiveBtn(R.string.agree) {
                //同意调用接口
                AgreeAgreementPresenter(mContext, null).agreeAgreement(false)
                dialogFlag = dialogFlag xor 16
                showDialog()
                StatService.setAuthorizedState(mContext, true)
                SPUtils.putBoolean("agreement", true)
            }
            .setCancelable(false).create()
        dialog.show()
    }

    //显示流量播放弹窗
    private fun showVideoDialog() {
        // The prompt is considered only when getNetworkType returns 0; any other type goes
        // straight to the next step.
        if (NetworkUtils.getNetworkType() == 0) {
            // toggleFlowPlayNew holds the remembered choice: 0 asks, 1 plays at once, and 2 or any
            // other value neither plays nor asks.
            when (SPUtils.getInt("toggleFlowPlayNew", 0)) {
                0 -> {
                    // The dialog appears only when wifiPlayAllowed is exactly false; otherwise
                    // autoPlayEnabled decides whether playback starts.
                    if (GlobalConfigHolder.wifiPlayAllowed == false) {
                        // Either button sets bit 4 and resumes the chain. With the box ticked,
                        // play stores 1 and close stores 2, so later launches take those branches
                        // without asking.
                        AppCheckBoxDialog(mContext)
                            .setMsg(R.string.not_wifi_play_video_tip)
                            .setCancelable(false)
                            .setCheckBoxInfo(getString(R.string.not_tip_again))
                            .setPositiveBtn(R.string.open_play) { checkBox ->
                                GlobalConfigHolder.flowPlayEnabled = true
                                discoverVideoFragment?.playResetVideo()
                                dialogFlag = dialogFlag xor 4
                                showDialog()
                                if (checkBox) {
                                    SPUtils.putInt("toggleFlowPlayNew", 1)
                                }

                            }
                            .setNegativeBtn(R.string.close_play) { checkBox ->
                                dialogFlag = dialogFlag xor 4
                                showDialog()
                                GlobalConfigHolder.flowPlayEnabled = false
                                if (checkBox) {
                                    SPUtils.putInt("toggleFlowPlayNew", 2)
                                }
                            }.create().show()
                        // Set as soon as the dialog is shown, before the user answers.
                        GlobalConfigHolder.flowDialogShown = true
                    } else {
                        //是否自动播放
                        if (GlobalConfigHolder.autoPlayEnabled) {
                            discoverVideoFragment?.playResetVideo()
                        }
                        dialogFlag = dialogFlag xor 4
                        showDialog()
                    }
                }
                1 -> {
                    //直接打开
                    discoverVideoFragment?.playResetVideo()
                    dialogFlag = dialogFlag xor 4
                    showDialog()
                }
                else -> {
                    //处理2 不管
                    dialogFlag = dialogFlag xor 4
                    showDialog()
                }
            }
        } else {
            dialogFlag = dialogFlag xor 4
            showDialog()
        }
    }

    //跳转处理类
    private fun routerActivity(url: String?) {
        // A null url does nothing.
        url ?: return
        val uri = Uri.parse(url)
        // Only the path is matched: a URL with path /main switches to the shop tab, and any other
        // path goes to SchemeRouter. A tab that is already checked is left alone, so routing never
        // fires the reselect events.
        when (uri.path) {
            "/beauty" -> {
                //更新护肤
                if (!tabBeauty.isChecked) {
                    tabBeauty.performClick()
                }
                return
            }
            "/makeup" -> {
                //更新美妆
                if (!tabMakeup.isChecked) {
                    tabMakeup.performClick()
                }
                return
            }
            "/main" -> {
                //更新商城
                if (!tabShop.isChecked) {
                    tabShop.performClick()
                }
                return
            }
            "/profile" -> {
                //更新我的
                if (!tabMy.isChecked) {
                    tabMy.performClick()
                }
                return
            }
        }
        SchemeRouter.route(mContext, url)
    }
}
