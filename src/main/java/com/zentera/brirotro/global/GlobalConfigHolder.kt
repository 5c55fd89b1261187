package com.zentera.brirotro.global

import com.zentera.brirotro.discover.bean.GiftBoxConfigBean
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.index.bean.LocalH5Bean
import com.zentera.brirotro.index.bean.UpdateBean
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's state of this run that screens share: the startup texts, login flow, gift box
 * progress, video playback choices and a worker thread pool. Nothing here is stored on disk.
 */
object GlobalConfigHolder {
    /**
     * Where the app is in its lifecycle (App sets these).
     */
    class State {
        @JvmField
        var isInitialized = false
        @JvmField
        var isStopped = false
        @JvmField
        var isResumed = false
    }

    @JvmField
    val instance = State()

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun getExecutorService(): ExecutorService = executor

    @JvmStatic
    fun getExecutor(): ExecutorService = executor

    /**
     * The server's settings (config/query) and latest version (system/version) that the splash
     * loads, and the gift box task's settings (giftbox_floating/config).
     */
    @JvmField
    var config: ConfigBean? = null
    private var updateBean: UpdateBean? = null
    private var giftBoxConfig: GiftBoxConfigBean? = null

    val configBean: ConfigBean?
        get() = config

    @JvmStatic
    fun getConfig(): ConfigBean? = config

    @JvmStatic
    fun config(): ConfigBean? = config

    @JvmStatic
    fun get(): ConfigBean? = config

    @JvmStatic
    fun getUpgradeBean(): ConfigBean? = config

    @JvmStatic
    fun setConfig(config: ConfigBean?) {
        this.config = config
    }

    @JvmStatic
    fun setConfigBean(config: ConfigBean?) = setConfig(config)

    /**
     * The offline web bundles the settings list (none before they load).
     */
    @JvmStatic
    fun getLocalH5List(): List<LocalH5Bean> = config?.localH5List ?: emptyList()

    @JvmStatic
    fun getUpdateBean(): UpdateBean? = updateBean

    @JvmStatic
    fun setUpdateBean(updateBean: UpdateBean?) {
        this.updateBean = updateBean
    }

    @JvmStatic
    fun getGiftBoxConfig(): GiftBoxConfigBean? = giftBoxConfig

    @JvmStatic
    fun setGiftBoxConfig(giftBoxConfig: GiftBoxConfigBean?) {
        this.giftBoxConfig = giftBoxConfig
    }

    /**
     * The privacy popup's text and the hint shown when it is refused (the splash's agreement).
     */
    @JvmField
    var privacyPopupText: String? = null
    @JvmField
    var privacyPopupHint: String? = null
    @JvmField
    var giftBoxPic: String? = null

    @JvmStatic
    fun setAgreement(agreement: String?) {
        privacyPopupText = agreement
    }

    @JvmStatic
    fun setAgreementRefuseTip(tip: String?) {
        privacyPopupHint = tip
    }

    @JvmStatic
    fun setGiftBoxPic(pic: String?) {
        giftBoxPic = pic
    }

    /**
     * The login flow: the steps gone through, the step ("path") sent with the flow request, and
     * how the user last signed in.
     */
    @JvmField
    val flowRecord = StringBuilder()
    @JvmField
    var loginStep: Int = Constant.LOGIN_FLOW_NONE
    @JvmField
    var loginType: Int = -1
    @JvmField
    var loggedIn = false
    @JvmField
    var logout = false
    @JvmField
    var realPersonAuth = false
    @JvmField
    var acts: String = ""
    @JvmField
    var count: Int = 0
    private var lastPage: Int = Constant.LOGIN_FLOW_NONE

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    @JvmStatic
    fun setLogin(loggedIn: Boolean) = setLoggedIn(loggedIn)

    @JvmStatic
    fun getLastPage(): Int = lastPage

    @JvmStatic
    fun setLastPage(page: Int) {
        lastPage = page
    }

    /**
     * The gift box task: its progress (0 to 100) and status (1 active, until a completion answers
     * that the task is over).
     */
    private var progress = 0f
    private var giftStatus = 1

    @JvmStatic
    fun getProgress(): Float = progress

    @JvmStatic
    fun setProgress(progress: Float) {
        this.progress = progress
    }

    @JvmStatic
    fun getGiftStatus(): Int = giftStatus

    @JvmStatic
    fun setGiftStatus(status: Int) {
        giftStatus = status
    }

    /**
     * Video playback on mobile data: allowed by the user, asked once per run.
     */
    @JvmField
    var flowPlayEnabled = false
    @JvmField
    var flowDialogShown = false
    @JvmField
    var autoPlayEnabled = true
    @JvmField
    var wifiPlayAllowed: Boolean? = null
    private var flowPlayTip = false
    private var volume = 0f

    @JvmStatic
    fun setFlowPlayEnabled(enabled: Boolean) {
        flowPlayEnabled = enabled
    }

    @JvmStatic
    fun isFlowPlayEnabled(): Boolean = flowPlayEnabled

    @JvmStatic
    fun isFlowPlayAllowed(): Boolean = flowPlayEnabled

    @JvmStatic
    fun setFlowPlayTip(shown: Boolean) {
        flowPlayTip = shown
    }

    @JvmStatic
    fun setVolume(volume: Float) {
        this.volume = volume
    }

    /**
     * Whether the home feed reloads on its next resume.
     */
    private var needRefresh = false

    @JvmStatic
    fun isNeedRefresh(): Boolean = needRefresh

    @JvmStatic
    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    private var refreshAccount = false

    @JvmStatic
    fun refreshAccountInfo(refresh: Boolean) {
        refreshAccount = refresh
    }

    /**
     * Steps of this run the screens note.
     */
    private var firstRun = true
    private var launchDone = false
    private var agreed = false
    private var faceUploaded = false
    private var cardBound = false
    private var hasDisplayTTDelegateActivity = false

    @JvmStatic
    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    @JvmStatic
    fun setLaunchDone(done: Boolean) {
        launchDone = done
    }

    @JvmStatic
    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
    }

    @JvmStatic
    fun setFaceUploaded(uploaded: Boolean) {
        faceUploaded = uploaded
    }

    @JvmStatic
    fun setCardBound(bound: Boolean) {
        cardBound = bound
    }

    @JvmStatic
    fun setHasDisplayTTDelegateActivity(shown: Boolean) {
        hasDisplayTTDelegateActivity = shown
    }
}
