/*
 * Runs the order payment screen: it counts down the time left to pay, loads the allowed pay
 * channels, lets the user pick one and asks for a charge that Pingpp turns into a payment.
 * initView reads the order from the intent, and initData then starts the countdown and the
 * pay-method query. The presenter callbacks move the flow from channel list to charge to the
 * payment result check. One Handler carries both the one-second countdown and the result polling,
 * sharing expire, hasPay, payChannel and startReqTime. The screen ends on a success page, a cancel
 * page when time runs out unpaid, or the home page.
 */
package com.zentera.brirotro.order.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.pingplusplus.android.Pingpp
import com.zentera.common.anim.ViewAnimWrapper
import com.zentera.common.utils.AuthUtils
import app.storage.DensityUtils
import app.storage.FormatUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.bean.EBHideMsg
import order.view.IPayChargeView
import order.view.IPayMethodView
import order.view.IPayResultView
import kotlinx.android.synthetic.main.order_ac_pay.*
import org.greenrobot.eventbus.EventBus
import app.order.presenter.PayChargePresenter
import app.order.presenter.PayMethodPresenter
import app.order.presenter.PayResultPresenter
import retrofit2.Call
import java.util.Date

class PayActivity: BaseActivity(), IPayChargeView, IPayMethodView, IPayResultView {

    /**
     * Message codes for the shared handler; each kind of message is queued separately, so one can
     * be removed or re-sent without touching the other.
     */
    companion object {
        const val TIME_DOWN = 1
        const val LOOP_REQUEST_PAY_RESULT = 2
    }

    /**
     * Milliseconds left to pay; each countdown tick takes 1000 off, one second apart.
     */
    private var expire = 0L
    /**
     * Channel sent with the charge request; it stays empty until initPayMethod picks a default or
     * the user taps a channel, and btnPay sends it as it stands.
     */
    private var payChannel = ""
    private var payMoney = 0.0
    /**
     * Set only when the payment plugin reports success; once true, reaching zero no longer opens
     * the cancel page.
     */
    private var hasPay = false

    private lateinit var orderNo: String
    private var associateMobile = ""
    /**
     * Time of the reported payment success, used as the start of the five-second result polling
     * window.
     */
    private var startReqTime: Long = 0L
    private var payResultCall: Call<BaseResponse>? = null
    /**
     * One main-thread handler runs two loops. TIME_DOWN drives the countdown by calling fillPage,
     * and fillPage queues the next tick. LOOP_REQUEST_PAY_RESULT asks the server again for the
     * payment result.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                TIME_DOWN -> {
                    // For example, expire 2000 becomes 1000 here, and fillPage shows it and queues
                    // one more tick.
                    if (expire > 0) {
                        expire-=1000
                        fillPage()
                    } else {
                        // Reached only when a tick arrives with no time left; an already paid
                        // order is left alone.
                        if(!hasPay) {
                            val intent = Intent(mContext, OrderCancelActivity::class.java)
                            intent.putExtra("msg", getString(R.string.order_cancel_pay_timeout))
                            intent.putExtra("SOURCE", 25)
                            intent.putExtra("productId", this@PayActivity.intent.getStringExtra("productId"))
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                LOOP_REQUEST_PAY_RESULT -> {
                    // A new presenter is made for each poll; its answer comes back through
                    // getPayResultSuccess, getPayResultUnknown or dataError.
                    PayResultPresenter(mContext, this@PayActivity).getPayResult(true, orderNo)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.order_ac_pay
    }

    override fun initTitle(): Int {
        return R.string.pay
    }

    override fun initView() {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // initData and the handler both read orderNo, so it has to be set here before either runs.
        orderNo = intent.getStringExtra("orderId")
        pageName = "/order/pay/" + orderNo
        payMoney = intent.getDoubleExtra("payMoney", 0.0)
        tvPayMoney.text = FormatUtils.formatMoney(payMoney)
        rbPayAli.setOnClickListener(this)
        rbPayUnion.setOnClickListener(this)
        tvPayOther.setOnClickListener(this)
        llPayWX.setOnClickListener(this)
        llPayBalance.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        btnPay.setOnClickListener(this)
        // Every optional channel row starts hidden; initPayMethod shows only the ones the server
        // returns.
        llPayOther.visibility = View.GONE
        llPayWX.visibility = View.GONE
        llPayBalance.visibility = View.GONE
        tvNoPayMethod.visibility = View.GONE
    }

    override fun initData() {
        // fillPage right below turns this value into the first countdown tick, so it must be read
        // first.
        expire = intent.getLongExtra("expire", 0L)
        PayMethodPresenter(mContext, this).getPayMethod(true, orderNo)
        fillPage()
    }

    override fun onResume() {
        super.onResume()
        // Posts 1 while this screen is in front and 0 in onPause, so subscribers always get the
        // two values in pairs.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the payment started in getPayChargeSuccess are handled here, and only
        // when they come back with RESULT_OK.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.extras?.getString("pay_result")
                /**
                 * 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 */
                when (result) {
                    "invalid" -> {
                        ToastUtils.show(mContext, R.string.pay_invalid)
                    }
                    "fail" -> {
                        ToastUtils.show(mContext, getString(R.string.pay_fail))
                    }
                    "cancel" -> {
                        ToastUtils.show(mContext, getString(R.string.pay_cancel))
                    }
                    "success" -> {
                        hasPay = true
                        // A "success" from the plugin is still checked with the server. Polling
                        // may go on for five seconds from this moment.
                        startReqTime = Date().time
                        PayResultPresenter(mContext, this).getPayResult(true, orderNo)
                    }
                    else -> {
                        // Any other result string shows extra_msg followed by error_msg; when both
                        // are missing or empty, nothing is shown.
                        val errorMsg = data?.extras?.getString("error_msg") ?: ""
                        val extraMsg = data?.extras?.getString("extra_msg") ?: ""
                        if (!TextUtils.isEmpty(errorMsg + extraMsg))
                            ToastUtils.show(mContext, extraMsg + errorMsg)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping every queued message stops both the countdown and the polling, so no late tick
        // can start OrderCancelActivity after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        payResultCall?.cancel()
        payResultCall = null
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Built on every click but used only by the btnPay branch.
        val payChargePresenter = PayChargePresenter(mContext, this)
        when (v.id) {
            R.id.llPayBalance -> {
                // Each channel branch checks its own button, clears the other three and records
                // the matching channel string.
                rbPayUnion.isChecked = false
                rbPayAli.isChecked = false
                rbPayWX.isChecked = false
                rbPayBalance.isChecked = true
                payChannel = "account_balance"
                EABuilder(mContext).addName("click_balancePay").submit()
            }
            R.id.llPayWX -> {
                rbPayWX.isChecked = true
                rbPayAli.isChecked = false
                rbPayBalance.isChecked = false
                rbPayUnion.isChecked = false
                payChannel = "wx"
                EABuilder(mContext).addName("click_wxPay").submit()
            }
            R.id.rbPayAli -> {
                rbPayAli.isChecked = true
                rbPayWX.isChecked = false
                rbPayBalance.isChecked = false
                rbPayUnion.isChecked = false
                payChannel = "alipay"
                EABuilder(mContext).addName("click_aliPay").submit()
            }
            R.id.rbPayUnion -> {
                rbPayUnion.isChecked = true
                rbPayAli.isChecked = false
                rbPayWX.isChecked = false
                rbPayBalance.isChecked = false
                payChannel = "upacp"
                EABuilder(mContext).addName("click_upacp").submit()
            }
            R.id.tvPayOther -> {
                // Slides the two other-channel buttons up by 70dp over 350 ms while llPayOther
                // grows from its current height to 140dp (two 70dp rows), uncovering both.
                val ali = ObjectAnimator.ofFloat(rbPayAli, "translationY", 0f, -DensityUtils.dp2px(mContext, 70f).toFloat())
                ali.duration = 350
                ali.start()
                val union = ObjectAnimator.ofFloat(rbPayUnion, "translationY", 0f, -DensityUtils.dp2px(mContext, 70f).toFloat())
                union.duration = 350
                union.start()
                EABuilder(mContext).addName("click_otherPay").submit()
                val rbAniWrap = ViewAnimWrapper(llPayOther)
                // ObjectAnimator changes "height" through the wrapper, because a plain View has no
                // height setter for it to call.
                val objH = ObjectAnimator.ofInt(rbAniWrap, "height", llPayOther.height, DensityUtils.dp2px(mContext, 70f * 2))
                objH.duration = 350
                objH.start()
            }
            R.id.ivClose -> {
                // Only when the page was opened with SOURCE 24 does closing also open HomeActivity
                // with argument 3.
                if (intent.getIntExtra("SOURCE", 0) == 24)
                    HomeActivity.start(mContext, 3)
                EABuilder(mContext).addName("click_close").submit()
                finish()
                overridePendingTransition(0, R.anim.slide_bottom_out)
            }
            R.id.btnPay -> {
                EABuilder(mContext).add("payMethod", payChannel).addName("click_payBtn").submit()
                payChargePresenter.getPayCharge(true, payChannel, orderNo)
            }
            else -> {
            }
        }
    }

    override fun getPayMethodSuccess(payMethods: ArrayList<String>) {
        initPayMethod(payMethods)
    }

    /**
     * Keeps the mobile so getPayResultSuccess can choose the success page later; the plugin's
     * outcome comes back in onActivityResult.
     */
    override fun getPayChargeSuccess(chargeStr: String, needAssociateMobile: String) {
        associateMobile = needAssociateMobile
        Pingpp.createPayment(mContext, chargeStr)
    }

    /**
     * Builds the same success intent as getPayResultSuccess, but takes the mobile as an argument
     * instead of the stored associateMobile. An empty mobile opens PaySuccessActivity, and any
     * other value opens AuthPaySuccessActivity.
     */
    override fun paySuccess(needAssociateMobile: String) {
        val intent = Intent()
        intent.putExtra("payMoney", payMoney)
        intent.putExtra("orderId", this.intent.getStringExtra("orderId"))
        intent.putExtra("function", 2)
        intent.putExtra("referer", pageName)
        if (TextUtils.isEmpty(needAssociateMobile)) {
            intent.setClass(mContext, PaySuccessActivity::class.java)
        } else {
            intent.putExtra("mobile", needAssociateMobile)
            intent.setClass(mContext, AuthPaySuccessActivity::class.java)
        }
        startActivity(intent)
        finish()
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }

    override fun getPayResultSuccess() {
        val intent = Intent()
        intent.putExtra("payMoney", payMoney)
        intent.putExtra("orderId", this.intent.getStringExtra("orderId"))
        intent.putExtra("function", 2)
        intent.putExtra("referer", pageName)
        if (TextUtils.isEmpty(associateMobile)) {
            intent.setClass(mContext, PaySuccessActivity::class.java)
        } else {
            intent.putExtra("mobile", associateMobile)
            intent.setClass(mContext, AuthPaySuccessActivity::class.java)
        }
        startActivity(intent)
        finish()
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }

    /**
     * Retries straight away, with no delay, while less than 5000 ms have passed since
     * startReqTime. For example, an unknown result 1200 ms after success queues another query,
     * while one at 5100 ms sends the user home.
     */
    override fun getPayResultUnknown() {
        if(Date().time - startReqTime < 5000) { // 5s 重复
            handler.sendEmptyMessage(LOOP_REQUEST_PAY_RESULT)
        } else {
            HomeActivity.start(mContext, 3)
            finish()
            overridePendingTransition(0, R.anim.slide_bottom_out)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
        // Only a failed pay-result query is retried here. It goes through getPayResultUnknown,
        // so the same 5-second window applies to it.
        if (apiName == "payResult") {
            // An error on any other api name only shows the toast.
            getPayResultUnknown()
        }
    }

    // 屏蔽返回键
    override fun onBackPressed() {

    }

    /**
     * Each call shows the time left and either queues the next tick or, once expire is zero or
     * below and the order is unpaid, opens the cancel page. A value that is not a whole number of
     * seconds, such as 2500, goes 1500, 500, -500 and ends in the same branch.
     */
    private fun fillPage() {
        val timeStr = FormatUtils.formatTime(expire)
        // Only the first five characters of the formatted time are put on the pay button.
        btnPay.text = String.format(getString(R.string.pay_time), timeStr.subSequence(0, 5))
        if (expire > 0) {
            handler.sendEmptyMessageDelayed(TIME_DOWN, 1000)
        } else if (!hasPay) {
            val intent = Intent(mContext, OrderCancelActivity::class.java)
            intent.putExtra("msg", getString(R.string.order_cancel_pay_timeout))
            intent.putExtra("SOURCE", 25)
            intent.putExtra("productId", this.intent.getStringExtra("productId"))
            startActivity(intent)
            finish()
            overridePendingTransition(0, R.anim.slide_bottom_out)
        }

    }

    /**
     * Edits the list it receives: "wx" and "alipay" are removed when AuthUtils reports their apps
     * missing, and the first entry left becomes the default channel.
     */
    private fun initPayMethod(payMethodList: ArrayList<String>) {
        if (!AuthUtils.isInstalled(mContext))
            payMethodList.remove("wx")
        if (!AuthUtils.isAliInstalled(mContext))
            payMethodList.remove("alipay")
        if (payMethodList.isNotEmpty())
            payChannel = payMethodList[0]
        // With nothing left, every channel row is hidden and the pay button is disabled, so no
        // charge can be requested.
        if (payMethodList.isEmpty()) {
            llPayOther.visibility = View.GONE
            llPayWX.visibility = View.GONE
            llPayBalance.visibility = View.GONE
            tvNoPayMethod.visibility = View.VISIBLE
            btnPay.isEnabled = false
        } else {
            when (payChannel) {
                "account_balance" -> {
                    rbPayBalance.isChecked = true
                }
                "alipay" -> {
                    rbPayAli.isChecked = true
                }
                "wx" -> {
                    rbPayWX.isChecked = true
                }
                "upacp" -> {
                    rbPayUnion.isChecked = true
                }
                else -> {
                }
            }
            rbPayUnion.visibility = if (payMethodList.contains("upacp")) View.VISIBLE else View.GONE
            rbPayAli.visibility = if (payMethodList.contains("alipay")) View.VISIBLE else View.GONE
            // For example, ["wx","upacp"] with the wx check failing leaves ["upacp"]: upacp
            // becomes the default, llPayOther is shown, and tvPayOther is hidden because there is
            // nothing more to expand.
            if (rbPayAli.visibility == View.VISIBLE || rbPayUnion.visibility == View.VISIBLE) {
                llPayOther.visibility = View.VISIBLE
                if (payMethodList.size == 1) tvPayOther.visibility = View.GONE
            }
            // The wx and balance rows depend only on the filtered list, not on which channel was
            // picked as the default.
            if (payMethodList.contains("wx"))
                llPayWX.visibility = View.VISIBLE
            else
                llPayWX.visibility = View.GONE
            if (payMethodList.contains("account_balance"))
                llPayBalance.visibility = View.VISIBLE
            else
                llPayBalance.visibility = View.GONE
        }
    }

}
