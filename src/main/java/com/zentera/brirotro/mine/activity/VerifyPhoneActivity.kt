/*
 * Collects the phone number tied to a bank card, requests an SMS code for it, and then submits the
 * card binding with that code. Card details come from the launching intent's extras:
 * "bankCardNum", "bankCardType" and "bankCode", plus "safeCode" and "validityDate" when the type
 * is 1. The presenters report back through the view callbacks. sendSuccess stores the series
 * number that the later bind request carries. A successful bind triggers a login-flow fetch whose
 * result is handed to LoginUtils. Backing out, or confirming a card-number error, returns the
 * typed phone to the caller as the "mobile" result extra.
 */
package com.zentera.brirotro.mine.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zentera.common.utils.InputValidator
import com.zentera.common.utils.KeyboardUtils
import app.storage.ToastUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import app.login.presenter.LoginFlowPresenter
import app.mine.presenter.BindBankCardPresenter
import app.mine.presenter.SendBankSMSPresenter
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.mine.bean.EBBindCardSuccess
import mine.view.IBindBankCardView
import mine.view.ISendBankSMSView
import kotlinx.android.synthetic.main.mine_verify_phone_ac.*
import org.greenrobot.eventbus.EventBus

//验证手机
class VerifyPhoneActivity : BaseActivity(), ILoginFlowView, ISendBankSMSView, IBindBankCardView {

    /**
     * Stays empty until sendSuccess runs, then holds the last series number; it is passed
     * unchanged to every bindBankCard call.
     */
    private var smsSeriesNo: String = ""
    /**
     * Created in initData and used only after a successful bind, to fetch the next login step.
     */
    private lateinit var loginFlowPresenter: LoginFlowPresenter

    override fun layoutId(): Int {
        return R.layout.mine_verify_phone_ac
    }

    override fun initTitle(): Int {
        return R.string.verify_phone
    }

    override fun initView() {
        setPageName("/login/authBankCardMobile")
        tvSendSMS.setOnClickListener(this)
        btnBindBankCard.setOnClickListener(this)
        // The send button is enabled only while the text is non-empty and passes
        // InputValidator.isPhoneNumber; any other edit disables it again.
        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable.toString()) && InputValidator.isPhoneNumber(editable.toString())) {
                    tvSendSMS.enable()
                } else {
                    tvSendSMS.isEnabled = false
                }
            }
        })
    }

    override fun initData() {
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
        // Prefills the number from the "mobile" extra, matching the extra this screen returns in
        // onBackPressed and cardNoError.
        if (!TextUtils.isEmpty(intent.getStringExtra("mobile"))) {
            etPhone.setText(intent.getStringExtra("mobile"))
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etPhone, InputMethodManager.SHOW_FORCED)
    }

    override fun onResume() {
        super.onResume()
        // The value 1 is posted on every resume and 0 on every pause, so listeners always receive
        // the pair as this screen gains and loses the foreground.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Result code 0 carries the typed phone back, so the caller can prefill it on the next
        // launch.
        intent.putExtra("mobile", etPhone.text.toString())
        setResult(0, intent)
        finish()
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSendSMS -> {
                // Checks run in this order: empty input, then phone format. Only input that passes
                // both reaches the request.
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    val dialog = AppDialog(mContext).setMsg(R.string.input_bank_phone)
                            .setPositiveBtn(R.string.know) {}.create3()
                    dialog.show()
                } else if (!InputValidator.isPhoneNumber(etPhone.text.toString())) {
                    val dialog = AppDialog(mContext).setMsg(R.string.input_correct_phone)
                            .setPositiveBtn(R.string.know) {}.create3()
                    dialog.show()
                } else {
                    val bankNum = intent.getStringExtra("bankCardNum")
                    val bankType = intent.getIntExtra("bankCardType", 0)
                    val bankCode = intent.getStringExtra("bankCode")
                    val phone = etPhone.text.toString()
                    // For type 1 the date is rearranged before sending. For example, "12/25" gives
                    // substring(3) = "25" and substring(0, 2) = "12", so "2512" is sent. Other
                    // types send empty strings for both the safe code and the date.
                    if (bankType == 1) {
                        val safeCode = intent.getStringExtra("safeCode")
                        val validityDate = intent.getStringExtra("validityDate")
                        SendBankSMSPresenter(mContext, this)
                                .sendBankSMS(true, bankNum, bankType, bankCode, phone, safeCode, "${validityDate.substring(3)}${validityDate.substring(0, 2)}")
                    } else {
                        SendBankSMSPresenter(mContext, this)
                                .sendBankSMS(true, bankNum, bankType, bankCode, phone, "", "")
                    }
                    // Disabled right after the request. cardNoError, idCardError, phoneError and a
                    // "bankAuthCode" dataError enable it again, while sendSuccess starts the
                    // countdown instead.
                    tvSendSMS.isEnabled = false
                }
            }
            R.id.btnBindBankCard -> {
                // The analytics event is submitted before validation, so it is recorded on every
                // tap, even when the input is then rejected.
                setNextRefer(EABuilder(mContext)
                        .addRefer(refer)
                        .addName("click_finishBtn")
                        .add("cardType", intent.getIntExtra("bankCardType", 0))
                        .submit()
                        .refer)
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    val dialog = AppDialog(mContext).setMsg(R.string.input_bank_phone)
                            .setPositiveBtn(R.string.know) {}.create3()
                    dialog.show()
                } else if (!InputValidator.isPhoneNumber(etPhone.text.toString())) {
                    val dialog = AppDialog(mContext).setMsg(R.string.input_correct_phone)
                            .setPositiveBtn(R.string.know) {}.create3()
                    dialog.show()
                } else if (TextUtils.isEmpty(etAuthCode.text.toString())) {
                    val dialog = AppDialog(mContext).setMsg(R.string.input_auth_code)
                            .setPositiveBtn(R.string.know) {}.create3()
                    dialog.show()
                } else {
                    val bankNum = intent.getStringExtra("bankCardNum")
                    val bankType = intent.getIntExtra("bankCardType", 0)
                    val bankCode = intent.getStringExtra("bankCode")
                    val phone = etPhone.text.toString()
                    // Uses the same card-type split and date rearrangement as the SMS request,
                    // plus the stored series number and the typed code.
                    if (bankType == 1) {
                        val safeCode = intent.getStringExtra("safeCode")
                        val validityDate = intent.getStringExtra("validityDate")
                        BindBankCardPresenter(mContext, this)
                                .bindBankCard(true, bankNum, bankType, bankCode, phone, safeCode, "${validityDate.substring(3)}${validityDate.substring(0, 2)}", smsSeriesNo, etAuthCode.text.toString())
                    } else {
                        BindBankCardPresenter(mContext, this)
                                .bindBankCard(true, bankNum, bankType, bankCode, phone, "", "", smsSeriesNo, etAuthCode.text.toString())
                    }
                }
            }
        }
    }

    /**
     * Saves the series number for the bind request, starts the resend countdown and moves focus to
     * the code field.
     */
    override fun sendSuccess(seriesNo: String, msg: String) {
        smsSeriesNo = seriesNo
        tvSendSMS.startCountDown()
        etAuthCode.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput would hide a keyboard that is already showing.
        if (!KeyboardUtils.isShow(this)) {
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
        }
        ToastUtils.show(mContext, msg)
    }

    /**
     * Unlike idCardError, confirming this dialog closes the screen and returns the phone to the
     * caller, just as back does.
     */
    override fun cardNoError(msg: String) {
        tvSendSMS.isEnabled = true
        val dialog = AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.know) {
                    val intent = Intent()
                    intent.putExtra("mobile", etPhone.text.toString())
                    setResult(0, intent)
                    finish()
                }.create3()
        dialog.show()
    }

    /**
     * Re-enables sending and leaves the user on this screen to correct the input.
     */
    override fun idCardError(msg: String) {
        tvSendSMS.isEnabled = true
        val dialog = AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.know) {}.create3()
        dialog.show()
    }

    override fun phoneError(msg: String) {
        tvSendSMS.isEnabled = true
        ToastUtils.show(mContext, msg)
    }

    /**
     * Marks the card as bound globally and records step 8 for card type 1, or step 9 for any other
     * type, with status 1. It then requests the login flow, which continues in
     * getLoginFlowSuccess.
     */
    override fun bindBankCardSuccess(msg: String) {
        EABuilder(mContext)
                .addName("authorizeBankCardSuccess")
                .add("cardType", intent.getIntExtra("bankCardType", 0))
                .submit()
        GlobalConfigHolder.setCardBound(true)
        ToastUtils.show(mContext, msg)
        if (intent.getIntExtra("bankCardType", 0) == 1) {
            LoginUtils.setStepStatus(8, 1)
        } else {
            LoginUtils.setStepStatus(9, 1)
        }
        loginFlowPresenter.getLoginFlow(true)
    }

    /**
     * Clears the typed code so a new one must be entered. The send button is not re-enabled here,
     * so it keeps its countdown or current state.
     */
    override fun smsError(msg: String) {
        val dialog = AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.know) {}.create3()
        dialog.show()
        etAuthCode.setText("")
    }

    /**
     * Announces the binding over EventBus before LoginUtils acts on the returned flow.
     */
    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        EventBus.getDefault().post(EBBindCardSuccess())
        LoginUtils.handleLoginFlow(mContext, loginFlowBean)
    }

    /**
     * Every failed API call shows its message. Only a "bankAuthCode" failure re-enables the send
     * button; other failures leave it unchanged.
     */
    override fun dataError(apiName: String, errorMsg: String?) {
        super.dataError(apiName, errorMsg)
        ToastUtils.show(mContext, errorMsg)
        when (apiName) {
            "bankAuthCode" -> {
                tvSendSMS.isEnabled = true
            }
        }
    }
}
