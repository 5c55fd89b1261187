/*
 * Runs the launch screen. It requires a stored privacy consent, prepares local state, may show a
 * cached or freshly fetched splash image ad, and then opens HomeActivity. Once consent exists,
 * initApp checks a bundled resource, clears caches and calls checkPermission, which shows the
 * cached ad; onResume starts the network requests in request() once the App flag is set. Each
 * presenter callback increments requestCount and calls toNext. toNext leaves only when
 * requestCount reaches requestTotal and canToNext has been set. A click on the ad sets gotoAd, so
 * toNext routes to the ad's target on top of Home.
 */
package com.zentera.brirotro.index.activity

import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.RelativeLayout
import app.ad.vp.AdCachePresenter
import app.ad.vp.AdReportPresenter
import ad.AdUrlPresenter
import app.api.RequestUtils
import app.discover.upload.VideoUploadUtils
import app.dispatch2.SessionTracker
import app.presenter.AgreeAgreementPresenter
import app.presenter.AgreementPresenter
import app.presenter.ConfigPresenter
import app.presenter.IAgreementView
import app.presenter.UpdatePresenter
import app.storage.AppContextHolder
import app.storage.DensityUtils
import app.storage.ScreenUtils
import app.storage.SignUtils
import app.storage.SPUtils
import app.storage.ToastUtils
import com.zentera.common.utils.VersionUtils
import com.baidu.mobstat.StatService
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.gson.Gson
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.ad.bean.AdReportBean
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.analyse.TTAUtils
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.App
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.index.bean.StartupModel
import com.zentera.brirotro.index.bean.UpdateBean
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.utils.JNIKeyUtils
import com.zentera.brirotro.utils.ModuleBridge
import com.zentera.brirotro.utils.UserUtils
import kotlinx.android.synthetic.main.index_ac_splash.*
import vp.IStartupView
import vp.StartupPresenter
import java.io.File
import kotlin.system.exitProcess
import login.presenter.MTChangeTokenPresenter
import login.presenter.IMTChangeTokenView
import view.IConfigView
import view.IUpdateView

class SplashActivity : BaseActivity(), IAgreementView, IConfigView, IUpdateView, IStartupView, IMTChangeTokenView {
    /**
     * This is the second gate for toNext, next to the response count. It becomes true only through
     * the skip button, an ad click, the countdown end, an empty or expired ad, or a splash-ad
     * error while no ad is showing.
     */
    private var canToNext = false
    /**
     * This is the four-second skip countdown. It is cancelled in finish() and when toNext opens
     * Home without a push.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Supplying the splash layout also switches the window to full screen as a side effect.
     */
    override fun layoutId(): Int {
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return R.layout.index_ac_splash
    }

    override fun initTitle(): Int {
        return 0
    }

    override fun initView() {
        // 非任务根且由桌面启动时直接关闭
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            // A launcher tap on a task that already has a root activity would otherwise stack
            // another splash on top. Finishing reveals the existing task instead.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        // Either agree button stores this consent. Without it, nothing in initApp runs until the
        // user agrees.
        if (SPUtils.getBoolean("agreement", false)) {
            initApp()
        } else {
            showAgreementDialog()
        }
    }

    private fun initApp() {
        (application as App).hasDisplayTTDelegateActivity = false
        GlobalConfigHolder.setAgreed(true)
        GlobalConfigHolder.setVolume(0f)
        GlobalConfigHolder.setFirstRun(false)
        // The MD5 of a bundled raw resource is compared with a value from native code. A mismatch
        // kills the process before any cache is cleared.
        val md5 = SignUtils.getMd5(mContext.resources.openRawResource(R.raw.zentera2))
        val PkMD5 = JNIKeyUtils.getSSLMD5()
        if (md5 != PkMD5) {
            exitProcess(0)
        }
        SPUtils.remove("cacheBrowseVideo")
        // Password login is switched on for only one of the two accepted package names.
        SPUtils.putBoolean("togglePwdLogin", packageName == "com.zentera.brirotro")
        // Any other package name finishes the screen, but the statements below still run in this
        // call.
        if (packageName != "com.zentera.brirotro" && packageName != "com.renvozo.meipu") {
            finish()
        }
        SPUtils.remove("cacheProductTab")
        SPUtils.remove("cacheTryFilter")
        SPUtils.remove("cacheNetLaunchDialog")
        SPUtils.remove("cacheConcern")
        checkPermission()
    }

    private fun checkPermission() {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mContext)
        checkVersion()
        resetNewUser()
        // The ad image is given the full screen height minus 154dp. For example, 1920px minus
        // 462px at density 3 leaves 1458px.
        val layoutParams = iv_top.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(154f)
        iv_top.layoutParams = layoutParams
        tvSkip.visibility = View.GONE
        tvSkip.setOnClickListener {
            canToNext = true
            toNext()
        }
        // A cached ad from an earlier launch lets showSSPAd display an image before the network
        // answers. With no cache, Gson yields null and showSSPAd returns at once.
        val splashAd = SPUtils.getStringOrNull("cache_ssp_splash")
        startupModel = Gson().fromJson(splashAd, StartupModel::class.java)
        showSSPAd()
        // This event records whether notifications are enabled, along with the OS release string.
        var maps: MutableMap<String, String> = HashMap()
        maps["isOpen"] = NotificationUtils.isNotificationEnabled(mContext).toString()
        val systemVersion = Build.VERSION.RELEASE
        maps["version"] = systemVersion
        StatService.onEvent(mContext, "notify", null, 1, maps)
    }

    private var requestCount = 0
    override fun initData() {
        // The paths are joined with a double slash, which the file system treats as a single
        // separator.
        var file = File(filesDir.toString() + "//temp/")
        if (file.exists()) {
            file.delete()
        }
        // The font is downloaded only when it is missing, and nothing here waits for the download.
        file = File(filesDir.toString() + "//font//NotoSans_Medium.otf")
        if (!file.exists()) {
            RequestUtils.download(application, "https://assets.appvendor.example/fonts/NotoSans_Medium.otf", filesDir.toString() + "//font//NotoSans_Medium.otf")
        }

        GlobalConfigHolder.setLaunchDone(false)
        // Launches from a push skip the session start and the launch event.
        if (!intent.getBooleanExtra("fromPush", false)) {
            var data = intent.data
            if (data != null && data.scheme == "brirotro") {
                SessionTracker.startSessionWithSource(SPUtils.getStringOrNull("token"), "scheme")
            } else {
                SessionTracker.startSessionWithSource(SPUtils.getStringOrNull("token"), null)
            }
            TTAUtils.report(mContext.application)
            EABuilder(mContext)
                .addName("launch")
                .add("source", "")
                .submit()
        }
        // For a logged-in user, the stored uploads for that user id are queued again through
        // VideoUploadUtils.
        if (UserUtils.isLogin()) {
            var userId: Int? = UserUtils.getUserInfo()?.id
            val queryByUserId = DatabaseManager.tryDatabase!!.videoUploadDao().queryAll(userId.toString())
            queryByUserId.forEach { VideoUploadUtils.addUpload(it) }
        }
        // After 1.5 s this marks hasLoadAd true, whether or not an image has loaded.
        timer = object : CountDownTimer(1500, 1500) {
            override fun onFinish() {
                if (!hasLoadAd) {
                    hasLoadAd = true
                }
            }

            override fun onTick(p0: Long) {
            }

        }
        timer?.start()
    }

    /**
     * This stays true until onResume first sees the App flag, so request() runs at most once per
     * activity instance.
     */
    private var hasShowAd = true

    /**
     * initApp clears the App flag, so the requests start only on a resume after that flag has
     * become true.
     */
    override fun onResume() {
        super.onResume()
        if (hasShowAd) {
            if ((application as App).hasDisplayTTDelegateActivity) {
                hasShowAd = false
                request()
            }
        }
    }

    private var timer: CountDownTimer? = null
    /**
     * Only the skip countdown is cancelled here, not the 1.5 s timer.
     */
    override fun finish() {
        countDownTimer?.cancel()
        super.finish()
    }

    /**
     * Each success callback counts one finished request before calling toNext, so the order in
     * which responses arrive does not matter.
     */
    override fun success(updateBean: UpdateBean) {
        requestCount++
        GlobalConfigHolder.setUpdateBean(updateBean)
        val updateCache = Gson().toJson(updateBean)
        SPUtils.putString("cacheUpdate", updateCache)
        toNext()
    }

    override fun success(configBean: ConfigBean) {
        requestCount++
        GlobalConfigHolder.setConfigBean(configBean)
        val configCache = Gson().toJson(configBean)
        SPUtils.putString("cacheConfig", configCache)
        toNext()
    }

    override fun getTokenSuccess(token: String) {
        requestCount++
        SPUtils.putString("token", token)
        SessionTracker.updateReferer(SPUtils.getStringOrNull("token"))
        toNext()
    }

    override fun getAgreementSuccess(agreement: String, agreementRefuseTip: String, giftBoxPic: String) {
        requestCount++
        GlobalConfigHolder.setAgreement(agreement)
        GlobalConfigHolder.setGiftBoxPic(giftBoxPic)
        GlobalConfigHolder.setAgreementRefuseTip(agreementRefuseTip)
        toNext()
    }

    /**
     * If an ad is already showing (hasNotRequest), the fresh model only replaces startupModel for
     * the click redirect. Otherwise showSSPAd gets a chance to show it.
     */
    override fun getStartupInfoSuccess(startupModel: StartupModel) {
        requestCount++
        this.startupModel = startupModel
        if (hasNotRequest) toNext() else showSSPAd()
    }

    /**
     * A failure of the config, update or agreement request ends the splash without opening Home.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.showToast(msg)
        if (apiName == "config" || apiName == "update" || apiName == "requestAgreement") {
            finish()
        }
        // 启动页广告 接口出错也要继续流程
        if (apiName == "splashAd" || apiName == "changeToken") {
            // Ad and token failures still count toward requestTotal, so start-up is not blocked. A
            // splash-ad failure with no ad on screen also lifts the canToNext gate.
            requestCount++
            if (apiName == "splashAd" && !hasNotRequest) canToNext = true
            toNext()
        }
    }

    /**
     * Four responses are required: update, config, agreement and splash ad. request() raises this
     * to 5 when the token exchange is also sent.
     */
    private var requestTotal = 4
    /**
     * This runs after every response and every user or timer event. It does nothing until both
     * conditions hold, so it may be called many times before it leaves.
     */
    private fun toNext() {
        if (requestCount >= requestTotal && canToNext) {
            // 点击广告后跳转广告页
            if (gotoAd) {
                // Home is started first so it sits under the ad's target screen. The redirect
                // fields come from the model that was shown or fetched last.
                startActivity(Intent(mContext, HomeActivity::class.java))
                SchemeRouter.navigate(mContext, PushBean.create(startupModel!!.redirectType, startupModel!!.redirectContent))
                // 上报ssp
                adReportBean?.run {
                    // The bean already sent as the impression report is reused, with actionType
                    // set to "2" for the click.
                    actionType = "2"
                    AdReportPresenter(mContext).reportAd(this)
                }
                finish()
                return
            }

            SPUtils.remove("cacheTryFilter")
            // The push extras are forwarded unchanged so that Home handles the push.
            if (intent.getBooleanExtra("fromPush", false)) {
                val pushBean = intent.getSerializableExtra("pushBean") as PushBean
                var intent = Intent(mContext, HomeActivity::class.java)
                intent.putExtra("pushBean", pushBean)
                intent.putExtra("fromPush", true)
                startActivity(intent)
            } else {
                val home = Intent(mContext, HomeActivity::class.java)
                // An outside link is handed on to Home as a push's link is.
                intent.data?.let { home.putExtra("pushBean", PushBean.create(0, it.toString())) }
                startActivity(home)
                countDownTimer?.cancel()
            }
            finish()
        }
    }

    private fun checkVersion() {
        var cacheVersion = SPUtils.getString("version", "")
        var currentVersion = VersionUtils.getVersionName()
        // This runs only on the first launch after an install or upgrade. A missing stored version
        // reads as "", which matches none of the cases below.
        if (cacheVersion == currentVersion) {
            return
        }
        SPUtils.remove("cacheLastVideoFinish")
        SPUtils.remove("cacheVideoHasShare")
        SPUtils.remove("User-Agent")
        // The WebView cookie is seeded again with the stored token on the base URL. For token abc,
        // the cookie is "token=Bearer abc".
        val token = SPUtils.getStringOrNull("token")
        if(!TextUtils.isEmpty(token)){
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setCookie(AppConfig.getBaseUrl(), "token=Bearer $token")
            // Below API 21, cookies are persisted through the older CookieSyncManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.createInstance(AppContextHolder.getContext())
                CookieSyncManager.getInstance().sync()
            }
        }
        // 从旧版本升级时清理对应缓存
        cacheVersion?.let {
            // Only the listed previous versions drop these extra keys; every version change has
            // already dropped the keys above.
            when (it) {
                "3.0.4.1" -> {
                    SPUtils.remove("did")
                }
                "3.0.4" -> {
                    SPUtils.remove("did")
                }

                "3.0.3" -> {
                    SPUtils.remove("cacheAdDialog")
                    SPUtils.remove("did")
                }
            }
        }
        // Storing the current version makes later launches return at the first check.
        currentVersion = VersionUtils.getVersionName()
        SPUtils.putString("version", currentVersion)
    }

    // 每次都重置新用户任务引导
    private fun resetNewUser() {
        SPUtils.putInt("newUserGuide", 2)
    }

    private var startupModel: StartupModel? = null// 启动页广告
    private var gotoAd = false// 是否进入广告页面 做特殊处理
    // 启动页ssp广告逻辑
    private fun showSSPAd() {
        // 接口返回参数或者请求一次之后 即忽略后面所有情况
        if (startupModel == null || hasNotRequest) {
            return
        }
        // An empty picture, or an expireTime in seconds at or before now, skips the ad and lets
        // toNext leave once the responses are in. For example, now = 1000500 ms gives 1000, and
        // 1000 >= an expireTime of 1000.
        if (TextUtils.isEmpty(startupModel!!.pic) ||
            System.currentTimeMillis()/1000 >= startupModel!!.expireTime) {
            canToNext = true
            toNext()
            return
        }
        // This is set before the image loads, so a later startup response cannot start a second
        // ad.
        hasNotRequest = true
        val adUrlPresenter = AdUrlPresenter()
        ImageLoadUtils.displayWithCallback(iv_top, startupModel!!.pic) {
            // The impression reports go out only if the activity is still alive when the image
            // arrives.
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                adReportBean?.let {
                    AdReportPresenter(mContext).reportAd(it)
                    // 监测上报
                    startupModel!!.impression.forEach {
                        adUrlPresenter.sendUrl(it)
                    }
                }
            }
            // The skip countdown begins only once the image is on screen.
            hasLoadAd = true
            showSkipButton()

            // A click sets gotoAd and canToNext, then sends the click-tracking URLs after calling
            // toNext, which may already have finished the activity.
            iv_top.setOnClickListener {
                gotoAd = true
                canToNext = true
                toNext()
                // 点击上报
                startupModel!!.monitor.forEach {
                    adUrlPresenter.sendUrl(it)
                }
            }
        }
        // 点击是否过期和图片加载上报要用到
        adReportBean = AdReportBean(startupModel!!.adId, startupModel!!.adKey, startupModel!!.adPartner)
        // The bean is built right after the image load starts. It serves the impression report in
        // the load callback and the click report in toNext.
        adReportBean?.run {
            sourcePage = "/launch"
            imgUrl = startupModel!!.pic
        }
    }

    private fun showSkipButton() {
        tvSkip.visibility = View.VISIBLE
        tvSkip.text = String.format(getString(R.string.splash_skip), 4)
        // The countdown runs four one-second ticks. onTick shows millisUntilFinished/1000, so 3999
        // ms is shown as 3.
        countDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvSkip.text = String.format(getString(R.string.splash_skip), millisUntilFinished/1000)
            }

            // canToNext is set even when the activity is finishing, so any later toNext call can
            // pass.
            override fun onFinish() {
                tvSkip.text = String.format(getString(R.string.splash_skip), 0)
                canToNext = true
                if (isFinishing || isDestroyed) {
                    return
                }
                toNext()
            }

        }
        countDownTimer?.start()
    }

    private var adReportBean: AdReportBean? = null
    private var hasLoadAd = false
    /**
     * This becomes true once an ad image starts loading. It blocks a second showSSPAd and tells
     * getStartupInfoSuccess and dataError whether an ad is on screen.
     */
    private var hasNotRequest = false
    /**
     * All start-up requests are fired at once, and each answers through this activity's callbacks.
     */
    private fun request() {
        // 1 软更新
        UpdatePresenter(mContext, this).update(false)
        // 2 配置接口
        ConfigPresenter(mContext, this).config(false)

        // 3 获取协议文案
        AgreementPresenter(mContext, this).getAgreement(false)

        // ssp广告请求
        StartupPresenter(mContext, this).getSplashAd(false)
        // The token exchange is sent for only one package, which adds a fifth counted response.
        if (ModuleBridge.isMeipuPackage(this)) {
            MTChangeTokenPresenter(this).changeToken(false)
            requestTotal = 5
        }

        // Ad caching does not count toward requestTotal.
        AdCachePresenter(mContext).cacheAds()
    }

    /**
     * Both agree buttons store consent and run initApp. Declining shows a second, non-cancelable
     * dialog whose back button reopens this one.
     */
    private fun showAgreementDialog() {
        var dialog: AppDialog? = null
        dialog = AppDialog(mContext)
            .setMsg(
                "在您使用 try try APP 前，请您务必仔细阅读、充分理解《try try 隐私政策》中的条款内容，我们的隐私政策包含以下内容: \n" +
                        "1. 我们如何收集和使用您的个人信息\n" +
                        "2. 我们如何使用 Cookie 和同类技术\n" +
                        "3. 我们如何存储个人信息\n" +
                        "4、我们如何共享、转让、公开披露个人信息\n" +
                        "5. 我们如何保护个人信息的安全\n" +
                        "6. 您的权利\n" +
                        "7. 未成年人使用条款\n" +
                        "8. 隐私政策的修订和通知\n" +
                        "点击查看<font color= \"red\" ><a href=\"https://www.appvendor.example/privacy.html\">《try try 隐私政策》</a></font>完整内容"
            )
            .setNegativeBtn(R.string.not_agree) {
                AppDialog(mContext)
                    .setMsg(
                        "APP 中包含隐私政策相关的内容/功能，若您需要继续使用 APP，需要阅读并同意" +
                                "<font color= \"red\" ><a href= \"https://www.appvendor.example/privacy.html\" >" +
                                "《try try 隐私政策》</a></font>后才能使用，点击“同意”后进入 APP"
                    )
                    .setCancelable(false)
                    .setNegativeBtn(R.string.back) {
                        // dialog is read at click time, after the assignment below has set it.
                        dialog?.show()
                    }
                    .setPositiveBtn(R.string.agree) {
                        // These are the same steps as the first dialog's agree button.
                        AgreeAgreementPresenter(mContext, null).agreeAgreement(false)
                        initApp()
                        StatService.setAuthorizedState(mContext, true)
                        SPUtils.putBoolean("agreement", true)
                    }
                    .setCancelable(false)
                    .create()
                    .show()

            }
            .setPositiveBtn(R.string.agree) {

                //同意
                AgreeAgreementPresenter(mContext, null).agreeAgreement(false)
                initApp()
                StatService.setAuthorizedState(mContext, true)
                SPUtils.putBoolean("agreement", true)
            }
            .setCancelable(false)
            .create()
        dialog.show()
    }

}
