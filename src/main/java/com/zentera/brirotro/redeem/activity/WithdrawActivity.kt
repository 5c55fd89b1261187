/*
 * Runs a withdraw-to-WeChat screen. Withdraw info is reloaded on every resume, and its first two
 * sections fill two tag flows of amount options, where only one option is picked across both. A
 * withdraw click checks WeChat association and phone binding, then redeems the chosen option's
 * uuid. A created order is polled for its result until a final status arrives or a minute has
 * passed, while a Handler animates the button text. While a countdown is pending, the button opens
 * notification settings instead, and a CountDownTimer reloads the info when it ends.
 */
package com.zentera.brirotro.redeem.activity

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import app.mine.presenter.AssociateWXPresenter
import app.mine.presenter.MergeAccountPresenter
import app.storage.FormatUtils as CountdownFormatter
import app.storage.ToastUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.utils.ShareUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.bean.EBWXLoginSuccess
import com.zentera.brirotro.login.bean.LoginFlowBean
import app.login.presenter.LoginFlowPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.mine.activity.AssociatePhoneActivity
import mine.view.IAssociateWXView
import mine.view.IMergeAccountView
import app.redeem.adapter.WithdrawTagAdapter
import com.zentera.brirotro.redeem.bean.WithdrawInfoModel
import app.redeem.vp.IRedeemResultView
import app.redeem.vp.IRedeemView
import app.redeem.vp.IWithdrawInfoView
import app.redeem.vp.RedeemPresenter
import app.redeem.vp.RedeemResultPresenter
import app.redeem.vp.WithdrawInfoPresenter
import com.zentera.brirotro.utils.UserUtils
import com.zentera.brirotro.web.activity.WebActivity
import kotlinx.android.synthetic.main.withdraw_wx_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提现到微信
 */
class WithdrawActivity : BaseActivity(), ILoginFlowView, IMergeAccountView, IAssociateWXView, IRedeemResultView, IRedeemView, IWithdrawInfoView {
    private lateinit var withdrawInfoPresenter: WithdrawInfoPresenter
    private lateinit var loginFlowPresenter: LoginFlowPresenter

    private lateinit var firstAdapter: WithdrawTagAdapter
    private lateinit var secondAdapter: WithdrawTagAdapter

    /**
     * Set when a redeem order is created; redeemResultUnknown measures the 60-second polling
     * window from it.
     */
    private var startTime = 0L
    private var timer: CountDownTimer? = null
    /**
     * btnLoading (0) and unknownResult (1) are the Handler's two message codes: one triggers
     * another result query, the other advances the waiting animation.
     */
    private val btnLoading = 0
    /**
     * Indexes the waiting text modulo 4 to match arrLoading's four frames, and is reset to 0 each
     * time a result is still unknown.
     */
    private var loadIndex  = 0

    /**
     * 规则地址
     */
    private var ruleUrl = ""
    /**
     * Order number from redeemSuccess, reused by every poll and passed to the failure screen.
     */
    private var orderNo = ""
    private val arrLoading = arrayListOf("正在排队处理.   ", "正在排队处理 .  ", "正在排队处理  . ", "正在排队处理   .")
    private val unknownResult = 1
    /**
     * Handler() binds to the looper of the thread that creates it, here the activity's main
     * thread, so handleMessage may touch views.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                // Each later poll builds a new RedeemResultPresenter with its loading flag true,
                // unlike the first query in redeemSuccess.
                btnLoading -> RedeemResultPresenter(mContext, this@WithdrawActivity).redeemResult(true, orderNo)
                unknownResult ->{
                    // Removing pending frames first keeps a single animation chain running, even
                    // when redeemResultUnknown posts another start message.
                    removeMessages(unknownResult)
                    // With loadIndex 5 this shows frame 5 % 4 = 1 and leaves loadIndex at 6; the
                    // message re-posts itself every 200 ms until it is removed.
                    btnWithDraw.text = arrLoading[loadIndex++ % 4]
                    sendEmptyMessageDelayed(unknownResult, 200)
                }
            }
        }
    }

    override fun initView() {
        // Registers for EBWXLoginSuccess events; onDestroy unregisters.
        EventBus.getDefault().register(this)
        btnWithDraw.setOnClickListener(this)
        tvRule.setOnClickListener(this)
        tvTitleRight.setOnClickListener(this)
        tvTitleRight.text = getString(R.string.withdraw_record)
    }

    override fun initData() {
        withdrawInfoPresenter = WithdrawInfoPresenter(mContext, this)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
        firstAdapter = WithdrawTagAdapter(mContext)
        secondAdapter = WithdrawTagAdapter(mContext)
        flowFirst.setAdapter(firstAdapter)
        flowSecond.setAdapter(secondAdapter)
        // Keeps the selection exclusive across the two flows: a click in the first flow clears
        // every option in the second, and the second listener mirrors this.
        firstAdapter.itemClickListener = { _ ->
            flowFirst.notifyDataSetChange()
            for (option in secondAdapter.data) {
                option.isSelected = 0
            }
            flowSecond.notifyDataSetChange()
            updateWithdrawButton()
        }
        secondAdapter.itemClickListener = { _ ->
            flowSecond.notifyDataSetChange()
            for (option in firstAdapter.data) {
                option.isSelected = 0
            }
            flowFirst.notifyDataSetChange()
            updateWithdrawButton()
        }
    }

    /** Turns the withdraw button on while an amount is selected; not while a withdrawal is queued, which keeps it off until its result comes. */
    private fun updateWithdrawButton() {
        // The tag is "withdraw" only after getWithdrawInfoSuccess opens withdrawing, and a pending
        // unknownResult message means a result poll is running.
        if (btnWithDraw.tag == "withdraw" && !handler.hasMessages(unknownResult)) {
            btnWithDraw.isEnabled = firstAdapter.data.any { it.isSelected == 1 } || secondAdapter.data.any { it.isSelected == 1 }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes sections and countdown after returning from binding,
        // auth or settings screens.
        withdrawInfoPresenter.getWithdrawInfo(true)
    }

    override fun onPause() {
        super.onPause()
        // onResume's reload builds a new timer from the server's remaining countdown.
        timer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        timer?.cancel()
        // A null token removes both poll and animation messages, so nothing updates views after
        // destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tvTitleRight) {
            startActivity(Intent(mContext, WithdrawRecordActivity::class.java))
        } else if (v == tvRule) {
            WebActivity.startWebActivity(mContext, ruleUrl)
        } else if (v == btnWithDraw) {
            // Any other tag means countdown mode, where the button leads to notification settings.
            if(btnWithDraw.tag == "withdraw") {
                val userInfo = UserUtils.getUserInfo()
                // 未关联公众号
                if (userInfo != null && userInfo.hasAssociatedWechat == 0) {
                    AppDialog(mContext).setMsg(R.string.withdraw_bind_wx_tip)
                            .setPositiveBtn(R.string.sure) {
                                ShareUtils.bindWechat(mContext)
                            }
                            .create3().show()
                    return
                }

                var uuid = ""
                //是否需要绑定手机
                var needMobile = 0
                // If both flows held a selection, the second loop's values would overwrite these.
                for (option in firstAdapter.data) {
                    if (option.isSelected == 1) {
                        uuid = option.uuid
                        needMobile = option.needAssociateMobile
                        break
                    }
                }
                for (option in secondAdapter.data) {
                    if (option.isSelected == 1) {
                        uuid = option.uuid
                        needMobile = option.needAssociateMobile
                        break
                    }
                }

                //跳转绑定手机
                if (needMobile == 1) {
                    AssociatePhoneActivity.start(mContext, 3)
                    return
                }
                // The result comes back through redeemSuccess or the other IRedeemView callbacks.
                RedeemPresenter(mContext, this).redeem(true, uuid)
            }else {
                NotificationUtils.openNotificationSetting(mContext)
            }
        }
    }

    /**
     * 返回提现首页信息
     */
    override fun getWithdrawInfoSuccess(withdrawInfo: WithdrawInfoModel) {
        //提现规则信息
        ruleUrl = withdrawInfo.bottomUrl
        if (!TextUtils.isEmpty(ruleUrl)) {
            tvTitleRight.visibility = View.VISIBLE
            tvRule.text = withdrawInfo.bottomTitle
        }

        //初始化两端的提现标签
        firstAdapter.data.clear()
        // Indexes 0 and 1 are read directly, so fewer than two sections throws
        // IndexOutOfBoundsException.
        firstAdapter.data.addAll(withdrawInfo.sections[0].options)
        secondAdapter.data.clear()
        secondAdapter.data.addAll(withdrawInfo.sections[1].options)
        flowFirst.notifyDataSetChange()
        flowSecond.notifyDataSetChange()

        // Stops any poll or animation left from an earlier attempt, so a late frame cannot
        // overwrite the button state set below.
        handler.removeMessages(unknownResult)
        handler.removeCallbacksAndMessages(null)

        // 还剩{0}开始
        if (withdrawInfo.countdown == 0 || withdrawInfo.isRedeemed1RMB == 0) {
            // Withdrawing opens when countdown is 0 or isRedeemed1RMB is 0; either one is enough.
            btnWithDraw.isEnabled = true
            btnWithDraw.tag = "withdraw"
            btnWithDraw.text = getString(R.string.confirm_withdraw)

            // 没有选中的选项时禁用按钮
            var uuid = ""
            for (option in firstAdapter.data) {
                if (option.isSelected == 1) {
                    uuid = option.uuid
                    break
                }
            }
            for (option in secondAdapter.data) {
                if (option.isSelected == 1) {
                    uuid = option.uuid
                    break
                }
            }
            if (TextUtils.isEmpty(uuid)) {
                btnWithDraw.isEnabled = false
            }
        } else {
            // An empty tag sends clicks to notification settings and stops updateWithdrawButton
            // from enabling the button.
            btnWithDraw.tag = ""
            // 按通知开关设置按钮状态，并启动倒计时
            if (NotificationUtils.isEnabled(mContext)) {
                btnWithDraw.isEnabled = false
                tvTimeCount.visibility = View.INVISIBLE
            } else {
                btnWithDraw.isEnabled = true
                tvTimeCount.visibility = View.VISIBLE
                btnWithDraw.text = getString(R.string.advance_notify)
            }
            // countdown is in seconds; for example, 90 becomes a 90000 ms timer that ticks each
            // 1000 ms.
            timer = object : CountDownTimer(withdrawInfo.countdown * 1000L, 1000) {
                override fun onFinish() {
                    // The server's fresh state then decides which mode the button takes.
                    withdrawInfoPresenter.getWithdrawInfo(true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left, e.g. 61500 ms gives 61. With notifications on, the text
                    // goes on the disabled button, otherwise into tvTimeCount beside the notify
                    // button.
                    val time = millisUntilFinished / 1000
                    if (NotificationUtils.isEnabled(mContext)) {
                        btnWithDraw.text = "还剩${CountdownFormatter.formatCountdown(time.toInt())}开始"
                    } else {
                        tvTimeCount.text = "还剩${CountdownFormatter.formatCountdown(time.toInt())}开始"
                    }
                }
            }
            timer?.start()
        }
        //余额信息
        tvDesc.text = withdrawInfo.exchangeDesc
        tvFlowerNum.text = withdrawInfo.flowers.toString()
        tvFirstTitle.text = withdrawInfo.sections[0].title
        tvSecondTitle.text = withdrawInfo.sections[1].title
    }

    /**
     * 关联微信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXLogin(event: EBWXLoginSuccess) {
        // Events whose targetName differs from this class's name are ignored.
        if(javaClass.name == event.targetName){
            AssociateWXPresenter(mContext, this).associateWX(true, event.code)
        }
    }

    override fun redeemSuccess(orderNo: String) {
        this.orderNo = orderNo
        // Starts the 60-second polling window.
        startTime = System.currentTimeMillis()
        showLoading()
        // The first query passes false, because showLoading is already on screen.
        RedeemResultPresenter(mContext, this).redeemResult(false, orderNo)
    }

    override fun redeemResult(status: Int, statusDesc: String?) {
        hideLoading()
        if(status == 1){
            // Tells a web page that opened this screen that the withdrawal went through.
            setResult(RESULT_OK)
            startActivity(Intent(mContext, WithdrawSuccessActivity::class.java))
        }else{
            // 失败重定向到失败页面
            val intent = Intent(mContext, WithdrawFailedActivity::class.java)
            intent.putExtra("orderId", orderNo)
            startActivity(intent)
        }
        // Both outcomes close this screen after opening the result page.
        finish()
    }

    override fun redeemResultUnknown() {
        hideLoading()
        loadIndex = 0
        // The button stays off while polling, and updateWithdrawButton also holds back while the
        // animation message is pending.
        btnWithDraw.isEnabled = false
        // A result still unknown 45 s after startTime schedules another query 2 s later; at 61 s
        // the screen finishes instead, but the animation message below is sent in both cases.
        if(System.currentTimeMillis() - startTime < 60*1000){
            handler.sendEmptyMessageDelayed(btnLoading, 2000)
        }else{
            // 最长轮询1分钟，不再轮询
            finish()
        }
        handler.sendEmptyMessage(unknownResult)
    }

    override fun redeemResultTip(msg: String) {
        hideLoading()
        // The reload that follows clears pending messages and resets the button from fresh info.
        btnWithDraw.isEnabled = true
        ToastUtils.show(msg)
        withdrawInfoPresenter.getWithdrawInfo(true)
    }

    override fun redeemRefresh(msg: String?) {
        hideLoading()
        ToastUtils.show(msg)
        withdrawInfoPresenter.getWithdrawInfo(true)
    }

    override fun redeemResultDialog(msg: String) {
        hideLoading()
        AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.sure) {
                    withdrawInfoPresenter.getWithdrawInfo(true)
                }.create3().show()
    }

    /**
     * 查询提现结果出错时隐藏加载图标
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        // Only the result query hides the loading here; other API errors just show the toast.
        if(apiName == "requestRedeemResult"){
            hideLoading()
        }
    }

    override fun associateSuccess(promptType: Int?, promptContent: String) {
        // promptType 0 shows a dialog, and only for non-empty content; any other value, including
        // null, shows a toast.
        if(0 == promptType){
            if(!TextUtils.isEmpty(promptContent)) {
                AppDialog(mContext).setMsg(promptContent)
                        .setPositiveBtn(R.string.know) {}
                        .create3().show()
            }
        }else{
            ToastUtils.show(promptContent)
        }
    }

    override fun needMergeWX(secretId: String, promptType: Int, promptContent: String) {
        if(0 == promptType){
            // Confirming hands secretId to MergeAccountPresenter, whose outcome arrives in
            // mergeSuccess or mergeFailed.
            AppDialog(mContext).setMsg(promptContent)
                    .setNegativeBtn(R.string.confirm_merge) {
                        MergeAccountPresenter(mContext, this).mergeAccount(true, secretId)
                    }.setPositiveBtn(R.string.cancel) {}.create3().show()
        }else{
            ToastUtils.show(promptContent)
        }
    }

    override fun mergeSuccess(msg: String?) {
        // 合并成功后重新触发提现点击
        ToastUtils.show(msg)
        // Re-runs onClick's withdraw checks as if the user had tapped again.
        btnWithDraw.performClick()
    }

    override fun mergeFailed(msg: String?) {
        ToastUtils.show(msg)
    }

    override fun needLoginFlow() {
        // getLoginFlowSuccess sets the same login type again before starting the flow.
        LoginUtils.setLoginType(26)
        loginFlowPresenter.getLoginFlow(true)
    }

    override fun redeemNeedAuth(loginFlowNode: Int) {
        WithdrawAuthActivity.start(mContext,loginFlowNode)
        // The auth screen replaces this one.
        finish()
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        LoginUtils.setLoginType(26)
        LoginUtils.startLoginFlow(mContext, loginFlowBean)
    }

    override fun needLogin(msg: String?) {
        // The local session is cleared before the dialog; OK opens HomeActivity.
        UserUtils.logout()
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok){
            HomeActivity.start(mContext, 3)
        }.create3().show()
    }

    override fun initTitle(): Int {
        return R.string.withdraw_wx
    }

    override fun layoutId(): Int {
        return R.layout.withdraw_wx_ac
    }

}
