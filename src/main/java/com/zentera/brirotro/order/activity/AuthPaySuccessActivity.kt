/*
 * Shows the payment or exchange result for an order, then asks the user to bind a mobile number,
 * either with an SMS code or, when the global config enables SIM login and the device supports it,
 * with a one-tap token from PhoneNumberAuthHelper. Presenters report back through the view
 * callbacks. Success, merge success or failure, a refused merge, and most data errors all end in
 * fetching share elements for the order. That result either opens the home screen or shows a
 * popup. numAuthEnable and the visibility of linSMS are shared by setup, the phone watcher, the
 * token listener and dataError, and together they decide which binding path btnBindPhone takes.
 */
package com.zentera.brirotro.order.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.InitResult
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.utils.InputValidator
import app.storage.ToastUtils
import app.storage.FormatUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppDialog
import com.zentera.common.view.EditTextTipView
import com.zentera.common.view.PopupDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import app.login.presenter.AuthCodePresenter
import app.mine.presenter.AssociateMobilePresenter
import app.mine.presenter.MergeAccountPresenter
import app.order.presenter.ShareElementPresenter
import app.storage.SPUtils
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.login.view.IAuthCodeView
import mine.view.IAssociateMobileView
import mine.view.IMergeAccountView
import com.zentera.brirotro.order.bean.ShareElementsBean
import order.view.IShareElementView
import com.zentera.brirotro.utils.UserUtils

import kotlinx.android.synthetic.main.order_pay_success_phone_ac.*

class AuthPaySuccessActivity : BaseActivity(), IAuthCodeView, IMergeAccountView, IAssociateMobileView, IShareElementView{

    // Read from the "orderId" extra in initView and used for the page name and the shown order id;
    // the callbacks below read the extra again instead of using this field.
    private lateinit var mOrderId: String
    // One tip view shared by both inputs for error messages; it is dismissed whenever either
    // field's text changes.
    private lateinit var pw: EditTextTipView
    // Assigned in initData, so every callback that calls getElement needs initData to have run
    // first.
    private lateinit var shareElementPresenter: ShareElementPresenter


    // True only after checkAuthEnvEnable reports isCan4GAuth with SIM login enabled; token
    // failure, an empty token, or a numAuthParam or associateMobileV2 error sets it back to false
    // for good.
    private var numAuthEnable = false       //是否支持一键登录
    private var aliAuthHelper: PhoneNumberAuthHelper? = null
    // Keeps the environment check result so the phone watcher can compare typed input with its
    // simPhoneNumber.
    private var aliAuthResult: InitResult? = null

    override fun layoutId() = R.layout.order_pay_success_phone_ac

    override fun initView() {

        mOrderId = intent.getStringExtra("orderId")
        pageName = "/order/paySuccessToAssociateMobile/$mOrderId"

        pw = EditTextTipView(mContext)

        // 0.0 is also the default when the extra is missing, so an absent amount is shown as an
        // exchange with the amount hidden.
        val payMoney = intent.getDoubleExtra("payMoney", 0.0)
        if (payMoney == 0.0) {
            tvPaySuccess.text = getString(R.string.exchange_success)
            tvPayMoney.visibility = View.GONE
        } else {
            tvPaySuccess.text = getString(R.string.pay_success)
            tvPayMoney.visibility = View.VISIBLE
            tvPayMoney.text = FormatUtils.formatMoney(payMoney)
        }
        tvOrderId.text = String.format(getString(R.string.order_id), FormatUtils.formatOrderId(mOrderId))

        etPhone.setText(intent.getStringExtra("mobile"))
        // Puts the cursor after the prefilled number so typing continues at the end.
        etPhone.setSelection(etPhone.text.length)

        tvSendAuthCode.setOnClickListener(this)
        btnBindPhone.setOnClickListener(this)

        etAuthCode.requestFocus()

        etPhone.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                //输入的号码与本机号码一致时走一键认证，否则显示短信验证码
                if(s != null && s.length == 11 && numAuthEnable) {

                    if(s.toString() == aliAuthResult?.simPhoneNumber) {
                        btnBindPhone.text = getString(R.string.go_on)
                        linSMS.visibility = View.GONE
                    } else {
                        btnBindPhone.text = getString(R.string.confirm)
                        linSMS.visibility = View.VISIBLE
                    }

                }
                if (pw.isShowing) {
                    pw.dismiss()
                }
                // The send button is enabled only for a number that InputValidator accepts;
                // otherwise it is disabled directly.
                if (!TextUtils.isEmpty(s.toString()) && InputValidator.isPhoneNumber(s.toString())) {
                    tvSendAuthCode.enableSend()
                } else {
                    tvSendAuthCode.isEnabled = false
                }
            }

        })


        etAuthCode.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                if (pw.isShowing) {
                    pw.dismiss()
                }
            }

        })

        //初始化下一步是否要显示一键登录
        val config: ConfigBean? = GlobalConfigHolder.getConfig()
        if (config != null && config.enableSIMLogin == 1) {

            // Token callbacks make their UI changes inside runOnUiThread; failure falls back to
            // SMS mode with the confirm label.
            aliAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, object : TokenResultListener {
                override fun onTokenFailed(msg: String?) {
                    numAuthEnable = false
                    runOnUiThread {
                        hideLoading()
                        linSMS.visibility = View.VISIBLE
                        btnBindPhone.text = getString(R.string.confirm)
                    }
                }

                override fun onTokenSuccess(token: String?) {
                    runOnUiThread {
                        if (TextUtils.isEmpty(token)) {
                            numAuthEnable = false
                            hideLoading()
                            linSMS.visibility = View.VISIBLE
                            btnBindPhone.text = getString(R.string.confirm)
                        } else {
                            hideLoading()

                            // A non-empty token takes the place of the SMS code; the result comes
                            // back through associateSuccess, needMergePhone, cannotMergePhone, or
                            // dataError under "associateMobileV2".
                            var presenter = AssociateMobilePresenter(mContext, this@AuthPaySuccessActivity)
                            presenter.associateMobileV2(true,etPhone.text.toString(), token!!, 1)

                        }
                    }
                }

            })
            // The environment is checked once here, and isCan4GAuth sets the starting mode: "go
            // on" with the SMS row hidden, or confirm with it shown.
            aliAuthResult = aliAuthHelper!!.checkAuthEnvEnable()
            numAuthEnable = aliAuthResult!!.isCan4GAuth

            if(numAuthEnable) {
                btnBindPhone.text = getString(R.string.go_on)
                linSMS.visibility = View.GONE
            } else {
                btnBindPhone.text = getString(R.string.confirm)
                linSMS.visibility = View.VISIBLE
            }

        } else {
            linSMS.visibility = View.VISIBLE
            btnBindPhone.text = getString(R.string.confirm)
        }

    }

    override fun initData() {
        shareElementPresenter = ShareElementPresenter(mContext, this)

        // After a 200 ms delay, the dialog appears only if notifications are off and the user has
        // not chosen "never remind"; that button stores the flag so the dialog does not return.
        Handler().postDelayed({
            if (!NotificationUtils.isNotificationEnabled(mContext) && !SPUtils.getBoolean2("notPromptOpenNotify", false)) {
                AppDialog(mContext)
                        .setTitle("开启发货提醒")
                        .setMsg("跟踪订单信息,了解物流情况")
                        .setPositiveBtn("开启提醒") {
                            NotificationUtils.openNotificationSettings(mContext)
                        }
                        .setNegativeBtn("不再提醒") {
                            SPUtils.putBoolean("notPromptOpenNotify", true)
                        }
                        .create3()
                        .show()
            }
        }, 200)
    }


    // 验证码发送成功，开始计时
    override fun success() {
        tvSendAuthCode.startCountDown()
        etAuthCode.requestFocus()

    }

    override fun associateSuccess(promptType: Int, promptContent: String) {
        // Type 0 copies the second space-separated word of wechatNo to the clipboard (for "id abc"
        // that is "abc") and waits for OK before fetching share elements; any other type shows a
        // toast and fetches at once.
        if (promptType == 0) {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.text = GlobalConfigHolder.getConfig()!!.wechatNo.split(" ")[1]
            AppDialog(mContext)
                    .setMsg(promptContent)
                    .setPositiveBtn(R.string.ok) {
                        val orderId = intent.getStringExtra("orderId")
                        shareElementPresenter.getElement(true, orderId)
                    }
                    .create3().show()
        } else {
            ToastUtils.show(mContext, promptContent)
            val orderId = intent.getStringExtra("orderId")
            shareElementPresenter.getElement(true, orderId)
        }
    }

    // The prompt is ignored; the flow simply moves on to share elements.
    override fun cannotMergePhone(promptType: Int, promptContent: String) {
        val orderId = intent.getStringExtra("orderId")
        shareElementPresenter.getElement(true, orderId)
    }

    override fun getElementSuccess(shareElementBean: ShareElementsBean) {
        // With no popup the user goes to the home screen with argument 3; otherwise the popup's
        // image is shown.
        if (shareElementBean.popup == null) {
            HomeActivity.start(mContext, 3)
        } else {


            PopupDialog(mContext).apply {
                // Closing the popup logs the event and routes its push, tagging type 35 pushes
                // before routing.
                closeListener = {
                    EABuilder(mContext).addName("click_shareDialog").submit()
                    var push = shareElementBean.popup.toPush()
                    if (push.getType() == 35) {
                        push.tag = "orderPaymentImgPopups"
                    }
                    SchemeRouter.route(mContext, push)
                }
                // A click on the popup goes to the home screen with argument 3.
                clickListener = {
                    HomeActivity.start(mContext, 3)
                }
                setPicUrl(shareElementBean.popup.pic)
                show()
            }
        }
    }

    // The secretId from the bind response starts an account merge; mergeSuccess and mergeFailed
    // both continue to share elements.
    override fun needMergePhone(secretId: String, promptType: Int, promptContent: String) {
        MergeAccountPresenter(mContext, this).mergeAccount(true, secretId)
    }

    override fun mergeSuccess(msg: String?) {
        val orderId = intent.getStringExtra("orderId")
        shareElementPresenter.getElement(true, orderId)
    }

    override fun mergeFailed(msg: String?) {
        val orderId = intent.getStringExtra("orderId")
        shareElementPresenter.getElement(true, orderId)
    }


    // 需要登录：清除用户信息并回到首页
    override fun needLogin(msg: String?) {
        // Clears the user before opening home, so the bind flow is left entirely.
        UserUtils.logout()
        HomeActivity.start(mContext, 3)
    }

    // Every error shows its message. Errors from authCode and the binding and token APIs keep the
    // user on this screen to retry; any other API moves on to share elements.
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
        if (apiName != "authCode" &&
                apiName != "associateMobile" && apiName != "associateMobileV2" && apiName != "numAuthParam") {
            val orderId = intent.getStringExtra("orderId")
            shareElementPresenter.getElement(true, orderId)
        }

        //支持秒拨，但请求token或者绑定失败的失败处理
        if(apiName == "numAuthParam" || apiName == "associateMobileV2") {
            hideLoading()
            linSMS.visibility = View.VISIBLE
            numAuthEnable = false
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSendAuthCode -> {
                EABuilder(mContext).addName("click_sendSMS").submit()
                reqSendAuthCode()
            }

            R.id.btnBindPhone -> {
                EABuilder(mContext).addName("click_associateMobile").submit()
                // The path is chosen in order: an invalid number shows a tip; a visible SMS row
                // needs a non-empty code and calls associateMobile; otherwise a loading state is
                // shown and a token is requested with a 5000 timeout, with the result delivered to
                // the token listener.
                if (!InputValidator.isPhoneNumber(etPhone.text.toString())) {
                    pw.showError(getString(R.string.mobile_error), etPhone)
                    return
                } else if (linSMS.visibility == View.VISIBLE) {
                    if (TextUtils.isEmpty(etAuthCode.text.toString())) {
                        pw.showError(getString(R.string.error_auth_code), etAuthCode)
                        return
                    }

                    var presenter = AssociateMobilePresenter(mContext, this)
                    presenter.associateMobile(true, etPhone.text.toString(), etAuthCode.text.toString(), 1)

                } else {
                    showLoading(getString(R.string.auth_doing))
                    aliAuthHelper?.getAuthToken(5000)
                }

            }

        }
    }

    private fun reqSendAuthCode() {

        // The button is disabled before validation, so after an invalid number it stays disabled
        // until the phone watcher sees a valid number again.
        tvSendAuthCode.isEnabled = false

        if (!InputValidator.isPhoneNumber(etPhone.text.toString())) {
            pw.showError(getString(R.string.mobile_error), etPhone)
            return
        }

        // On a successful send, success starts the countdown; a failure reaches dataError as
        // "authCode" and keeps the user here.
        var presenter = AuthCodePresenter(mContext, this)
        presenter.sendCode(true, etPhone.text.toString())
    }

    /**
     * 屏蔽返回
     */
    override fun onBackPressed() {
    }

}
