/*
 * Links a phone number to the signed-in account, either by one-tap carrier verification through
 * PhoneNumberAuthHelper or by an SMS code. initView picks the starting mode from the global config
 * and the helper's environment check, and the phone watcher can switch modes as the user types.
 * The visibility of groupSMS is the shared state: onClick reads it to call associateMobile with
 * the typed code, or to request a token whose callback calls associateMobileV2. The presenter
 * callbacks then close the screen with RESULT_OK, offer an account merge, or fall back to SMS
 * mode.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.constraint.Group
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.InitResult
import com.zentera.common.utils.InputValidator
import com.zentera.common.utils.KeyboardUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.ClearEditText
import com.zentera.common.view.EditTextTipView
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.common.view.TimerTextView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import app.login.presenter.AuthCodePresenter
import app.mine.presenter.AssociateMobilePresenter
import app.mine.presenter.MergeAccountPresenter
import app.storage.ToastUtils
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.view.IAuthCodeView
import mine.view.IAssociateMobileView
import mine.view.IMergeAccountView
import com.zentera.brirotro.utils.UserUtils
import kotlinx.android.synthetic.main.mine_associate_phone_ac.*

/**
 * 关联手机页
 */

class AssociatePhoneActivity : BaseActivity(), IAuthCodeView, IAssociateMobileView, IMergeAccountView {

    // One tip popup serves both fields; any edit dismisses it, and so does onDestroy. It is set in
    // initView, so onDestroy relies on initView having run first.
    private lateinit var pwError: EditTextTipView
    // True only while one-tap verification is usable; a failed token, an empty token, or a
    // dataError from associateMobileV2 or numAuthParam turns it off for the rest of the screen's
    // life.
    private var numAuthEnable: Boolean = false
    private var aliAuthHelper: PhoneNumberAuthHelper? = null
    // Kept from checkAuthEnvEnable so the phone watcher can compare the typed number with
    // simPhoneNumber.
    private var aliAuthResult: InitResult? = null
    // Filled from the "sourcePage" extra; SOURCE_PAY_SUCCESS makes cannotMergePhone and
    // mergeFailed close the screen without any prompt.
    private var sourcePage: Int = 0

    override fun layoutId(): Int = R.layout.mine_associate_phone_ac
    override fun initTitle(): Int = R.string.associate_phone

    override fun initView() {
        pageName = "/profile/associateMobile"
        btnConfirm.setOnClickListener(this)
        tvSendSMS.setOnClickListener(this)
        pwError = EditTextTipView(mContext)

        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                etPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_et)
                if (pwError.isShowing) {
                    pwError.dismiss()
                }

                // 输入的号码与本机号码一致时走本机号码认证，否则走短信验证码
                if (s?.length == 11 && numAuthEnable) {
                    // The mode is only chosen again when the text reaches 11 characters, so
                    // deleting one digit keeps whatever mode the last full number selected.
                    if (s.toString() == aliAuthResult?.simPhoneNumber) {
                        btnConfirm.text = getString(R.string.go_on)
                        groupSMS.visibility = View.GONE
                    } else {
                        btnConfirm.text = getString(R.string.sure)
                        groupSMS.visibility = View.VISIBLE
                    }
                }
                // Resets the countdown on any non-empty edit, so a code can be requested again for
                // the changed number.
                if (!TextUtils.isEmpty(s)) {
                    tvSendSMS.reset()
                }
                // The send button follows the validator on every edit, which also re-enables it
                // after reqSendAuthCode disabled it.
                tvSendSMS.isEnabled = InputValidator.isMobile(s.toString())
            }
        })
        etAuthCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (pwError.isShowing) {
                    pwError.dismiss()
                }
                etAuthCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_et)
            }
        })
        val configBean = GlobalConfigHolder.getConfig()
        // Without a config, or when enableSIMLogin is not 1, the screen stays in SMS mode. The
        // helper is never created, so aliAuthHelper stays null.
        if (configBean == null || configBean.enableSIMLogin != 1) {
            groupSMS.visibility = View.VISIBLE
            btnConfirm.text = getString(R.string.confirm)
            return
        }
        // The listener's UI changes are posted through runOnUiThread. Every failure branch hides
        // the loading shown in onClick and falls back to SMS mode.
        aliAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, object : TokenResultListener {
            override fun onTokenFailed(msg: String?) {
                numAuthEnable = false
                runOnUiThread {
                    hideLoading()
                    groupSMS.visibility = View.VISIBLE
                    btnConfirm.text = getString(R.string.confirm)
                }
            }

            override fun onTokenSuccess(token: String?) {
                runOnUiThread {
                    if (TextUtils.isEmpty(token)) {
                        numAuthEnable = false
                        hideLoading()
                        groupSMS.visibility = View.VISIBLE
                        btnConfirm.text = getString(R.string.confirm)
                    } else {
                        hideLoading()
                        // The token is sent with the phone text as it is at that moment, together
                        // with sourcePage, so the server can check it against the number.
                        AssociateMobilePresenter(mContext, this@AssociatePhoneActivity).associateMobileV2(true, etPhone.text.toString(), token!!,sourcePage)
                    }
                }
            }
        })
        // The environment check sets the first mode: one-tap shows the go-on button and hides the
        // code row, otherwise the code row is shown.
        val result = aliAuthHelper!!.checkAuthEnvEnable()
        aliAuthResult = result
        numAuthEnable = result.isCan4GAuth
        if (numAuthEnable) {
            btnConfirm.text = getString(R.string.go_on)
            groupSMS.visibility = View.GONE
        } else {
            btnConfirm.text = getString(R.string.confirm)
            groupSMS.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        sourcePage = intent.getIntExtra("sourcePage", SOURCE_UNKNOWN)
    }

    override fun onDestroy() {
        if (pwError.isShowing) {
            pwError.dismiss()
        }
        // Frees the helper. The safe call covers the SMS-only case, where it was never created.
        aliAuthHelper?.onDestroy()
        super.onDestroy()
    }

    // Called once a code has been sent: it starts the resend countdown and moves focus to the code
    // field.
    override fun success() {
        tvSendSMS.start()
        etAuthCode.requestFocus()
        KeyboardUtils.hideKeyboard(mContext)
    }

    // promptType 0 shows a dialog that cannot be cancelled and finishes only on acknowledge; any
    // other value shows a toast and finishes at once. Both paths return RESULT_OK.
    override fun associateSuccess(promptType: Int, promptContent: String) {
        if (promptType == 0) {
            AppDialog(mContext).setMsg(promptContent).setPositiveBtn(R.string.know) {
                setResult(Activity.RESULT_OK)
                finish()
            }.setCancelable(false).create3().show()
        } else {
            ToastUtils.show(promptContent)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // When opened from a successful payment, the screen closes with RESULT_OK and the prompt is
    // skipped.
    override fun cannotMergePhone(promptType: Int, promptContent: String) {
        if (sourcePage == SOURCE_PAY_SUCCESS) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        if (promptType == 0) {
            AppDialog(mContext).setMsg(promptContent).setPositiveBtn(R.string.know) {
                setResult(Activity.RESULT_OK)
                finish()
            }.create3().show()
        } else {
            ToastUtils.show(promptContent)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // In the dialog the negative button confirms the merge with secretId, and the positive button
    // is cancel, which leaves the user on this screen. When promptType is not 0, only a toast
    // appears and no merge is offered.
    override fun needMergePhone(secretId: String, promptType: Int, promptContent: String) {
        if (promptType == 0) {
            AppDialog(mContext).setMsg(promptContent).setNegativeBtn(R.string.confirm_merge) {
                MergeAccountPresenter(mContext, this@AssociatePhoneActivity).mergeAccount(true, secretId)
            }.setCancelable(false).setPositiveBtn(R.string.cancel) {}.create3().show()
        } else {
            ToastUtils.show(promptContent)
        }
    }

    override fun mergeSuccess(msg: String?) {
        ToastUtils.show(msg)
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Outside the payment-success source, a failed merge keeps the screen open after the toast so
    // the user can try again.
    override fun mergeFailed(msg: String?) {
        if (sourcePage == SOURCE_PAY_SUCCESS) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        ToastUtils.show(msg)
    }

    // The local session is cleared before the dialog appears, so the user is already logged out
    // even if they never tap the button.
    override fun needLogin(msg: String?) {
        UserUtils.logout()
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {
            HomeActivity.start(mContext, 3)
        }.setCancelable(false).create3().show()
    }

    // A failed one-tap association switches the screen to SMS mode for good. A failed code request
    // re-enables the send button that reqSendAuthCode disabled.
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        when (apiName) {
            "associateMobileV2", "numAuthParam" -> {
                hideLoading()
                btnConfirm.text = getString(R.string.confirm)
                groupSMS.visibility = View.VISIBLE
                numAuthEnable = false
            }
            "authCode" -> {
                tvSendSMS.isEnabled = true
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnConfirm -> {
                EABuilder(mContext).addName("click_associatePhone").submit()
                if (!InputValidator.isMobile(etPhone.text.toString())) {
                    pwError.showErrorRedLine(R.string.mobile_error, etPhone)
                    return
                }
                // The visible code row is the only switch between the SMS path and the one-tap
                // path.
                if (groupSMS.visibility == View.VISIBLE) {
                    if (TextUtils.isEmpty(etAuthCode.text.toString())) {
                        pwError.showErrorRedLine(R.string.error_auth_code, etAuthCode)
                        return
                    }
                    AssociateMobilePresenter(mContext, this).associateMobile(true, etPhone.text.toString(), etAuthCode.text.toString(),sourcePage)
                } else {
                    val msg = getString(R.string.auth_doing)
                    showLoading(msg)
                    // The result comes back through the TokenResultListener set in initView, which
                    // also hides this loading. The safe call does nothing when the helper was
                    // never created.
                    aliAuthHelper?.getAuthToken(5000)
                }
            }
            R.id.tvSendSMS -> {
                EABuilder(mContext).addName("click_sendSMS").submit()
                reqSendAuthCode()
            }
        }
    }

    private fun reqSendAuthCode() {
        // The button is disabled before validation. If the number is invalid it stays disabled
        // until the next edit re-runs the validator.
        tvSendSMS.isEnabled = false
        if (!InputValidator.isMobile(etPhone.text.toString())) {
            val error = getString(R.string.mobile_error)
            pwError.showError(error, etPhone)
            return
        }
        AuthCodePresenter(mContext, this).sendCode(true, etPhone.text.toString())

    }

    companion object {
        /**
         * Callers get the result in onActivityResult under REQUEST_CODE_ASSOCIATE_PHONE; every
         * successful exit sets RESULT_OK.
         */
        fun startForActivity(activity: Activity, sourcePage: Int = SOURCE_UNKNOWN) {
            val intent = Intent(activity, AssociatePhoneActivity::class.java)
            intent.putExtra("sourcePage", sourcePage)
            activity.startActivityForResult(intent, REQUEST_CODE_ASSOCIATE_PHONE)
        }

        /** The caller's form: the screen's context is the activity that waits for the result. */
        fun start(context: Context, sourcePage: Int) = startForActivity(context as Activity, sourcePage)

        /**
         * Values carried in the "sourcePage" extra; only SOURCE_PAY_SUCCESS changes behaviour
         * here, and the others are passed on to the presenter.
         */
        const val SOURCE_ME = 1
        const val SOURCE_FLOWER_WITHDRAW = 2
        const val SOURCE_PAY_SUCCESS = 3
        const val SOURCE_UNKNOWN = 0
        const val REQUEST_CODE_ASSOCIATE_PHONE = 0x1032
    }
}
