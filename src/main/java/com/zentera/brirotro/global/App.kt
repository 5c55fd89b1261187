/*
 * Android Application subclass that, in the main process only, sets up storage, channel, crash
 * reporting, analytics, ad, push and database SDKs, then tracks foreground and background state
 * through its own activity lifecycle callbacks. A started-activity counter decides when the app
 * has gone to the background. The stop time, the cool and hot launch flags and
 * GlobalConfigHolder's isStopped flag together decide whether a resume after a long absence
 * restarts the session and opens HomeActivity. Five clock-calibration requests fire at start, and
 * their replies, success or error, are counted until the fifth, when the average offset goes to
 * TTA.
 */
package com.zentera.brirotro.global

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.support.multidex.MultiDex
import android.text.TextUtils
import com.alibaba.security.rp.RPSDK
import com.baidu.mobstat.StatService
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.login.KeplerApiManager
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.ChannelUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.VersionUtils
import com.zentera.brirotro.analyse.AdjustTimePresenter
import com.zentera.brirotro.analyse.IAdjustTimeView
import com.zentera.brirotro.analyse.TTAService
import com.zentera.brirotro.analyse.TTAUtils
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.utils.ModuleBridge
import com.tencent.bugly.crashreport.CrashReport
import com.xiaomi.mipush.sdk.MiPushClient
import app.download.DownloadManager2
import org.greenrobot.eventbus.EventBus
import push.PushConfig
import app.dispatch2.SessionTracker
import app.storage.AppContextHolder
import app.storage.SPUtils
import app.core.TtaCore as TTA

open class App : Application(), Application.ActivityLifecycleCallbacks, IAdjustTimeView {

    /**
     * Count of activities started but not yet stopped; onActivityStarted increments it and
     * onActivityStopped decrements it, so it reaches zero only when the last visible activity
     * stops.
     */
    private var activeCount = 0

    //进入后台的时间
    private var backgroundTime: Long = 0

    //进入前台的时间
    private var foregroundTime: Long = 0
    /**
     * Number of calibration replies received, successes and errors alike; the calibration is
     * applied when it reaches five.
     */
    private var adjustTimeCount = 0
    /**
     * Sum of successful calibration offsets; averageAdjustTime divides it by adjustSuccessCount.
     */
    private var mAdjustTime: Long = 0
    private var adjustSuccessCount = 0
    private var isBackground = true
    private var activityList = ArrayList<Activity>()
    /**
     * True until the first activity stops; after that, every resume counts as a hot launch.
     */
    private var coolLaunch: Boolean = true
    private var hotLaunch: Boolean = false
    /**
     * Set once an activity whose simple class name is TTDelegateActivity resumes; this class never
     * resets it.
     */
    var hasDisplayTTDelegateActivity: Boolean = false
    override fun onCreate() {
        super.onCreate()
        coolLaunch = true
        // Both timestamps start at process creation, so the background gap is measured from a
        // defined time even before any activity has stopped.
        backgroundTime = System.currentTimeMillis()
        foregroundTime = System.currentTimeMillis()
        registerActivityLifecycleCallbacks(this)
        // Set before the process check, so secondary processes also see the flag.
        GlobalConfigHolder.instance.isInitialized = true

        // Everything below runs only in the process named after the package; other processes of
        // the app skip storage and SDK setup.
        if (shouldInit()) {
            CacheUtils.init(this, "com.zentera.share")

            AppContextHolder.init(this)
            // Storage must be ready before the reads below and before initChuanShanJia reads
            // isTest, which is stored as false when absent.
            SPUtils.init("com.zentera.share")
            if (!SPUtils.hasStore("isTest"))
                SPUtils.putBoolean("isTest", false)
            // A non-empty channel saved in SPUtils overrides the ChannelUtils value before
            // initBugly and initMTJ read CHANNEL, so both report the stored channel.
            if (!TextUtils.isEmpty(SPUtils.getStringOrNull("CHANNEL"))) {
                ChannelUtils.setValue(this, "CHANNEL", SPUtils.getStringOrNull("CHANNEL"))
            }

            initBugly()
            // The ModuleBridge package gets its own initialisation instead of the gid request.
            if (packageName == ModuleBridge.MEIPU_PACKAGE_NAME) {
                ModuleBridge.initApplication(this)
            } else {
                initGid()
            }
            initTTA()
            initMTJ()
            initJnion()
            initChuanShanJia()

            RPSDK.initialize(this)//人脸核身
            MiPushClient.registerPush(this, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY")//小米推送注册
            val pushConfig = PushConfig.getInstance()
            pushConfig.isDebugMode = false
            pushConfig.isLogEnabled = false
            pushConfig.init(this)
            DatabaseManager.init(this)
            DownloadManager2.init(3)
            // StrictMode is turned on only when the bit with value 2 is set in
            // applicationInfo.flags.
            if ((applicationInfo.flags and 2) != 0)
                initStrictMode()
        }
    }


    private fun initMTJ() {

        // The channel source follows the same package split as onCreate: ModuleBridge's channel
        // for its package, otherwise the CHANNEL value.
        if (ModuleBridge.isMeipuPackage(this)) {
            StatService.setAppChannel(this, ModuleBridge.getChannel(this), true)
        } else {
            StatService.setAppChannel(this, ChannelUtils.getValue(this, "CHANNEL"), true)
        }

    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installs the secondary dex files before onCreate runs, so classes loaded during
        // initialisation can be found.
        MultiDex.install(this)
    }

    /**
     * 初始化TTA并校准时间
     */
    private fun initTTA() {
        TTA.getInstance().init(
            this,
            "YOUR_TTA_APP_KEY",
            AppConfig.getBaseUrl()
        )
        // Fires five independent requests; each reports back to this object through getAdjustTime
        // or dataError, and the fifth reply applies the calibration.
        for (i in 0..4) {
            val adjustTimePresenter = AdjustTimePresenter(this, this)
            adjustTimePresenter.adjustTime()
        }
    }

    /**
     * 获取Gid
     */
    private fun initGid() {
        fk.c_2.a().a(this) {
            GoldenLogger.error("gid:" + it.a())
        }
    }

    /**
     * 初始化bugly
     */
    private fun initBugly() {
        CrashReport.setIsDevelopmentDevice(this, false)
        val strategy = CrashReport.UserStrategy(this)
        strategy.appVersion = VersionUtils.getVersionName(this)
        strategy.appChannel = ChannelUtils.getValue(this, "CHANNEL")
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    /**
     * 初始化jnion基础设置
     */
    private fun initJnion() {
        val asyncInitListener = object: AsyncInitListener {
            override fun onSuccess() {
            }

            override fun onFailure() {
            }

        }
        KeplerApiManager.asyncInitSdk(this,
            "YOUR_KEPLER_APP_KEY",
            "YOUR_KEPLER_APP_SECRET", asyncInitListener
        )
    }

    private fun shouldInit(): Boolean {
        // Returns true only when a running process has this process's pid and a name equal to the
        // package name.
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = packageName
        val myPid = android.os.Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity == null) {
            return
        }
        GoldenLogger.error(activity.javaClass.simpleName)
        if ("TTDelegateActivity" == activity.javaClass.simpleName) {
            hasDisplayTTDelegateActivity = true
        }
        // Becomes true on any resume after the first activity stop, including a switch between
        // activities in the foreground.
        hotLaunch = !coolLaunch
        // onActivityStarted has already incremented activeCount before a resume, so this normally
        // holds.
        if (activeCount >= 1 && GlobalConfigHolder.instance.isInitialized) {
            foregroundTime = System.currentTimeMillis()
            // All three must hold: a gap over 1,800,000 ms, a hot launch, and isStopped set by the
            // last activity stopping. Moving between activities inside the app leaves isStopped
            // false, so it never restarts the session.
            if ((foregroundTime - backgroundTime) > 1800000 && hotLaunch && GlobalConfigHolder.instance.isStopped
            ) {
                //后台超过30分钟后热启动：重新开启session并回到首页
                SessionTracker.startSessionWithSource(SPUtils.getStringOrNull("token"), null)
                HomeActivity.start(activity, position = 0)
            }
            // Posted on every resume with at least one started activity; onActivityStopped posts
            // EBHideMsg(1) when the app goes to the background.
            EventBus.getDefault().post(EBHideMsg(0))
        }

        // Clearing isStopped after the check means only the first resume after going to the
        // background can trigger the restart.
        GlobalConfigHolder.instance.isResumed = false
        GlobalConfigHolder.instance.isStopped = false
    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        activeCount++
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        // Any stop, even one caused by moving to another activity, ends the cool-launch phase.
        coolLaunch = false
        // Reaching zero means no activity is started, so the app is treated as backgrounded: the
        // TTA service stops, the background time is recorded, and isStopped is set for the next
        // resume check.
        activeCount--
        if (activeCount == 0) {
            stopService(Intent(this, TTAService::class.java))
            isBackground = true
            backgroundTime = System.currentTimeMillis()
            TTAUtils.saveTime(this)
            EventBus.getDefault().post(EBHideMsg(1))
            GlobalConfigHolder.instance.isStopped = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // activityList holds every created, not yet destroyed activity, so exit can finish them
        // all.
        activityList.add(activity)
    }

    override fun showLoading() {

    }

    override fun getAdjustTime(adjustTime: Long) {
        adjustTimeCount += 1
        adjustSuccessCount += 1
        mAdjustTime += adjustTime
        // This fires only when the count hits exactly five, so it runs once per process. A failed
        // request counts toward the five but not toward the average. Offsets of 100, 120, 80, 90
        // and 110 sum to 500, giving 500 / 5 = 100.
        if (adjustTimeCount == 5) {
            TTA.getInstance().setCalibrationTime(averageAdjustTime())
            TTAUtils.saveTime(this)
        }
    }

    override fun hideLoading() {

    }

    override fun dataError(apiName: String, msg: String?) {
        // Errors count toward the five replies but add nothing to the sum, so the average covers
        // successes only.
        adjustTimeCount += 1
        if (adjustTimeCount == 5) {
            TTA.getInstance().setCalibrationTime(averageAdjustTime())
            TTAUtils.saveTime(this)
        }
    }

    /**
     * With offsets of 100 and 200 from two successes and three errors, this returns 300 / 2 = 150;
     * with no successes it returns 0 instead of dividing by zero.
     */
    private fun averageAdjustTime(): Long =
        if (adjustSuccessCount > 0) mAdjustTime / adjustSuccessCount else 0

    private fun initStrictMode() {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectAll()
                //输出到logcat
                .penaltyLog()
                .build()
        )
        // VM-policy violations are logged and then kill the process.
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .detectAll()
                //输出到logcat && kill进程
                .penaltyLog()
                .penaltyDeath()
                .build()
        )
    }

    //穿山甲初始化
    private fun initChuanShanJia() {
        // isTest picks the test app id; onCreate stores false for it when it is absent.
        val appId = if(SPUtils.getBoolean2("isTest",false))
            "YOUR_CSJ_TEST_APP_ID"
        else
            "YOUR_CSJ_APP_ID"
        TTAdSdk.init(this,
            TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("brirotro_android")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示,入参：是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页,入参：是否允许在锁屏的时候展示激励视频广告落地页
                .debug(false) //true表示输出DEBUG日志
                .directDownloadNetworkType(
                    4,
                    3
                ) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build()
        )

    }

    /**
     * 退出
     */
    fun exit() {
        // Finishes each tracked activity, then ends the process with status 0.
        for (activity in activityList) {
            activity.finish()
        }
        System.exit(0)
    }
}
