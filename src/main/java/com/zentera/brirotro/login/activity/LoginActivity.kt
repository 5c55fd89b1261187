/*
 * Runs the mobile login screen, where the user signs in with a phone number plus either an SMS
 * code or a SIM token. The SIM token is used only when the global config enables SIM login and the
 * device passes the number-auth check. reqLogin chooses the path from whether the code row is
 * hidden, and both paths end in loginSuccess. loginSuccess starts follow-up requests; user info,
 * debt list and login flow each add one to requestSuccessCount, some only after the user answers a
 * debt page or popup. loginNextOption opens the next page once the count passes 2.
 */
package com.zentera.brirotro.login.activity

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.InitResult
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.InputValidator
import com.zentera.common.utils.KeyboardUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.EditTextTipView
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.DebtTotalBean
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.login.bean.EBHasToken
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.login.bean.LoginModel
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.zentera.brirotro.web.activity.WebActivity
import discover.vp.TaskConfigPresenter
import app.presenter.DebtListPresenter
import view.IDebtListView
import kotlinx.android.synthetic.main.login_ac_login.*
import app.login.presenter.AuthCodePresenter
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.LoginPresenter
import com.zentera.brirotro.login.view.IAuthCodeView
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.ILoginView
import app.mine.presenter.UserInfoPresenter
import mine.view.IUserInfoView
import org.greenrobot.eventbus.EventBus
import app.storage.SPUtils
import app.storage.ToastUtils
import app.dispatch2.SessionTracker
import app.discover.upload.VideoUploadUtils
import java.io.Serializable

/**
 * Acts as the view for several presenters, and is the click listener for the five tappable views
 * wired in initView.
 */
class LoginActivity : BaseActivity(), IDebtListView, IAuthCodeView, ILoginFlowView, ILoginView, IUserInfoView {

    private lateinit var pw: EditTextTipView
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var mLoginBean: LoginModel
    /**
     * Number of finished post-login steps. reqLogin resets it to 0, and loginNextOption proceeds
     * only at 3 or more.
     */
    private var requestSuccessCount = 0
    /**
     * Keeps the login popup to one showing per attempt, since both getUserInfoSuccess and
     * getDebtListSuccess may try to show it.
     */
    private var popupShown = false
    /**
     * Stays null until getLoginFlowSuccess runs; loginNextOption passes it on as it is.
     */
    private var mLoginFlowBean: LoginFlowBean? = null
    /**
     * Created only when SIM login is configured; otherwise every `?.` call on it does nothing.
     */
    private var aliAuthHelper: PhoneNumberAuthHelper? = null
    private var aliAuthResult: InitResult? = null
    /**
     * Starts from the environment check and is cleared by any token failure or num-auth error,
     * after which the SMS path is used.
     */
    private var numAuthEnable: Boolean = false

    override fun layoutId(): Int {
        return R.layout.login_ac_login
    }

    override fun initTitle(): Int {
        return R.string.login
    }


    override fun initView() {
        setPageName("/login/mobile")


        pw = EditTextTipView(mContext)
        // All five views route to onClick below.
        btnLogin.setOnClickListener(this)
        tvClose.setOnClickListener(this)
        tvSendAuthCode.setOnClickListener(this)
        tvProtocol.setOnClickListener(this)
        tvUsePwdLogin.setOnClickListener(this)

        tvProtocol.text = String.format(
            getString(R.string.protocol_xxx),
            getString(R.string.try_app_name)
        )

        // The stored flag defaults to false, so the password-login link stays hidden unless it was
        // saved as true.
        if (SPUtils.getBoolean2("togglePwdLogin", false)) {
            llPwdLogin.visibility = View.VISIBLE
        } else {
            llPwdLogin.visibility = View.GONE
        }
        //给协议文字加下划线
        tvProtocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        //处理代码进行平滑操作
        tvProtocol.paint.isAntiAlias = true
        // Ticking the agreement box logs its new state and re-checks whether login may be enabled.
        cbProtocol.setOnCheckedChangeListener { _, _ ->
            EABuilder(mContext)
                .addName("click_selectProtocol")
                .add("select", cbProtocol.isChecked)
                .submit()
            checkLoginEnable()
        }
        val config = GlobalConfigHolder.getConfig()
        // SIM login is set up only when a config exists and enableSIMLogin is exactly 1; any other
        // value keeps the SMS code row.
        if (config != null && config.enableSIMLogin == 1) {
            // Each token callback touches views only inside runOnUiThread.
            aliAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext,
                    object : TokenResultListener {
                        override fun onTokenSuccess(ret: String) {
                            // An empty token counts as failure: disable SIM login and fall back to
                            // the SMS code row.
                            if (TextUtils.isEmpty(ret)) {
                                numAuthEnable = false
                                runOnUiThread {
                                    hideLoading()
                                    relAuthCode.visibility = View.VISIBLE
                                    btnLogin.setText(getString(R.string.login))
                                }
                            } else {
                                runOnUiThread {
                                    hideLoading()
                                    if (TextUtils.isEmpty(ret)) {
                                        relAuthCode.visibility = View.VISIBLE
                                        btnLogin.setText(getString(R.string.login))
                                    } else {
                                        // A non-empty token logs in with the typed number through
                                        // loginPresenter.
                                        loginPresenter.numAuthLogin(
                                            false,
                                            etPhone.text.toString(),
                                            ret
                                        )
                                    }
                                }
                            }
                        }

                        override fun onTokenFailed(ret: String) {
                            GoldenLogger.error("onTokenFailed:" + ret)
                            // A failure disables SIM login for this screen, closes the helper's
                            // auth page and restores the code row.
                            numAuthEnable = false
                            runOnUiThread {
                                hideLoading()
                                relAuthCode.visibility = View.VISIBLE
                                btnLogin.setText(getString(R.string.login))
                                aliAuthHelper?.quitAuthActivity()
                            }
                        }
                    })
            aliAuthHelper!!.setDebugMode(true)
            // The check sets the starting mode: with 4G auth possible the code row is hidden and
            // the button reads go_on, so checkLoginEnable ignores the code field.
            aliAuthResult = aliAuthHelper!!.checkAuthEnvEnable()
            numAuthEnable = aliAuthResult!!.isCan4GAuth

            if (numAuthEnable) {
                btnLogin.setText(getString(R.string.go_on))
                relAuthCode.visibility = View.GONE
            } else {
                btnLogin.setText(getString(R.string.login))
                relAuthCode.visibility = View.VISIBLE
            }
        } else {
            btnLogin.setText(getString(R.string.login))
            relAuthCode.visibility = View.VISIBLE
        }

        // After each edit, sending a code needs a non-empty number.
        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvSendAuthCode.isEnabled = false
                } else {
                    tvSendAuthCode.enableIfIdle()
                }
                // Only an 11-character entry is compared with the SIM's number. Typing that exact
                // number hides the code row, and changing one digit shows it again. Shorter input
                // keeps the last mode.
                if (s != null && s.length == 11) {
                    if (numAuthEnable) {
                        GoldenLogger.error(aliAuthResult?.simPhoneNumber.toString())
                        if (s.toString() == aliAuthResult?.simPhoneNumber) {
                            btnLogin.setText(getString(R.string.go_on))
                            relAuthCode.visibility = View.GONE
                        } else {
                            btnLogin.setText(getString(R.string.login))
                            relAuthCode.visibility = View.VISIBLE
                        }
                    }
                }
                if (pw.isShowing) {
                    pw.dismiss()
                }
                // Resets the underline to the normal drawable, undoing the error look set by
                // authCodeError.
                etAuthCode.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.bg_et
                )
                checkLoginEnable()
            }
        })
        // Same reset for the code field, so a wrong-code error clears as soon as the user types.
        etAuthCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (pw.isShowing) {
                    pw.dismiss()
                }
                etAuthCode.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.bg_et
                )
                checkLoginEnable()
            }

        })
    }

    override fun initData() {
        // The token callback and reqLogin both call this presenter.
        loginPresenter = LoginPresenter(mContext, this)
    }

    override fun onResume() {
        super.onResume()
        // Posts 1 on resume and 0 in onPause, so subscribers can tell when this page is in front.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from DebtActivity, started with 10402 in getDebtListSuccess, counts the debt
        // list, which was held back while debts were shown, and re-runs the gate.
        if (requestCode == 10402) {
            requestSuccessCount++
            loginNextOption()
        }
    }

    override fun onDestroy() {
        if (pw.isShowing) {
            pw.dismiss()
        }
        // Releases the number-auth helper only when SIM login was set up.
        if (aliAuthHelper != null) {
            aliAuthHelper?.onDestroy()
        }
        super.onDestroy()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnLogin -> reqLogin()
            R.id.tvClose -> {
                EABuilder(mContext)
                    .addName("click_close")
                    .submit()
                finish()
            }
            R.id.tvProtocol -> {
                EABuilder(mContext)
                    .addName("click_protocol")
                    .submit()
                GlobalConfigHolder.getConfig()?.agreementUrl?.let { WebActivity.startWebActivity(mContext, it) }
            }
            R.id.tvSendAuthCode -> {
                EABuilder(mContext)
                    .addName("click_sendSMS")
                    .submit()
                reqSendAuthCode()
                // Disabled right after the request. success starts its countdown, and dataError
                // under authCode enables it again.
                tvSendAuthCode.isEnabled = false
            }
            R.id.tvUsePwdLogin -> {
                EABuilder(mContext)
                    .addName("click_pwdLogin")
                    .submit()
                val intent = Intent(mContext, LoginPwdActivity::class.java)
                // Forwards SOURCE and function, each defaulting to 0, then finishes so the
                // password screen replaces this one.
                intent.putExtra("SOURCE", getIntent().getIntExtra("SOURCE", 0))
                intent.putExtra("function", getIntent().getIntExtra("function", 0))
                startActivity(intent)
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    /**
     * Marks the user logged in and starts the follow-up requests. Task config gets no view, so it
     * never adds to the count.
     */
    override fun loginSuccess(loginBean: LoginModel) {
        hideLoading()
        GlobalConfigHolder.setLoggedIn(true)
        SessionTracker.updateReferer(SPUtils.getStringOrNull("token"))
        UserInfoPresenter(mContext, this).getUserInfo(true)
        DebtListPresenter(mContext, this).loadDebtList(true)
        TaskConfigPresenter(mContext, null).getTaskConfig(false)
        // Holds the popup text read by getUserInfoSuccess and getDebtListSuccess.
        mLoginBean = loginBean

        LoginUtils.handleSkipStatus(1, loginBean.skipStatus)
        LoginFlowPresenter(mContext, this).getLoginFlow(true)
    }

    /**
     * Shows the message at the code field and switches its underline to the error drawable until
     * the next edit.
     */
    override fun authCodeError(msg: String) {
        pw.showError(msg, etAuthCode)
        etAuthCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_et_error)
    }

    override fun getDebtListSuccess(debtTotal: DebtTotalBean) {
        // Any order debt opens DebtActivity first.
        if (debtTotal.orderDebts.size > 0) {
            val intent = Intent(mContext, DebtActivity::class.java)
            intent.putExtra("debt", debtTotal as Serializable)
            startActivityForResult(intent, 10402)
        } else {
            // Like the debt page, the popup counts only once the user has answered it.
            if (TextUtils.isEmpty(mLoginBean.popup) || popupShown) {
                // With no popup text, or with the popup already shown, the debt step counts at
                // once.
                requestSuccessCount++
                loginNextOption()
            } else {
                popupShown = true
                AppDialog(mContext)
                    .setMsg(mLoginBean.popup)
                    .setPositiveBtn(
                        R.string.ok
                    ) { requestSuccessCount++; loginNextOption() }
                    .create3()
                    .show()
            }

        }
    }


    /**
     * Announces that a token exists, then queues each of this user's video records that the
     * database lists as not uploaded.
     */
    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        EventBus.getDefault().post(EBHasToken())
        val tryDB = DatabaseManager.tryDatabase
        val videoUploadDBModel = tryDB!!.videoUploadDao()
                .queryNoUpload(
                        userInfo.id.toString()
                )
        for (model in videoUploadDBModel) {
            VideoUploadUtils.addUpload(model)
        }
        // Whichever of this and getDebtListSuccess first meets popup text shows it, and that step
        // counts on OK. The other callback then counts straight away.
        if (TextUtils.isEmpty(mLoginBean.popup) || popupShown) {
            requestSuccessCount++
            loginNextOption()
        } else {
            popupShown = true
            AppDialog(mContext)
                .setMsg(mLoginBean.popup)
                .setPositiveBtn(
                    R.string.ok
                ) { requestSuccessCount++; loginNextOption() }
                .create3()
                .show()
        }
    }

    /**
     * Code sent: start the resend countdown, focus the code field and hide the keyboard.
     */
    override fun success() {
        tvSendAuthCode.startCountDown()
        etAuthCode.requestFocus()
        KeyboardUtils.hideKeyboard(mContext)
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        requestSuccessCount++
        this.mLoginFlowBean = loginFlowBean
        loginNextOption()
    }

    /**
     * Every failing API gets a toast; UI state is then undone by API name.
     */
    override fun dataError(
        apiName: String,
        msg: String?
    ) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        when (apiName) {
            "authCode" -> {
                tvSendAuthCode.setEnabled(true)
            }
            "numAuthParam", "numAuthLogin" -> {
                hideLoading()
                btnLogin.setText(getString(R.string.login))
                relAuthCode.visibility = View.VISIBLE
                numAuthEnable = false
            }
        }
    }

    private fun reqLogin() {
        // Each tap restarts the step count and popup flag, so a new attempt needs all three steps
        // again.
        requestSuccessCount = 0
        popupShown = false
        EABuilder(mContext)
            .addName("click_loginBtn")
            .addRefer(refer)
            .submit()
        // An invalid number stops here with an error tip and sends no request.
        if (!InputValidator.isMobile(etPhone!!.text.toString())) {
            pw.showError(getString(R.string.mobile_error), etPhone)
            return
        }
        // A hidden code row means SIM mode: show loading and ask the helper for a token, answered
        // in onTokenSuccess or onTokenFailed.
        if (relAuthCode!!.visibility == View.GONE) {
            showLoading(getString(R.string.num_login_doing))
            aliAuthHelper?.getAuthToken(5000)
        } else {
            // SMS mode logs in with the number and the typed code.
            loginPresenter
                .login(true, etPhone.text.toString(), etAuthCode.text.toString())
        }
    }

    private fun loginNextOption() {
        // 登录后的三个请求都返回后才进入下一步
        if (requestSuccessCount > 2) {
            // Example: flow, user info and debt list all done gives 3, which passes; at 2 it keeps
            // waiting.
            LoginUtils.goNextPage(mContext, mLoginFlowBean)
        }
    }

    private fun reqSendAuthCode() {
        if (!InputValidator.isMobile(etPhone.text.toString())) {
            pw.showError(getString(R.string.mobile_error), etPhone)
            return
        }
        // A new presenter for each send. It reports back through success or through dataError
        // under authCode.
        val presenter = AuthCodePresenter(mContext, this)
        presenter.sendCode(true, etPhone.text.toString())
    }

    /**
     * SIM mode needs a number and a ticked agreement. SMS mode also needs exactly 4 code
     * characters, so 3 or 5 keep the button disabled.
     */
    fun checkLoginEnable() {
        if (relAuthCode.visibility == View.GONE) {
            btnLogin.isEnabled =
                !TextUtils.isEmpty(etPhone.text) && cbProtocol.isChecked
        } else {
            btnLogin.isEnabled = (!TextUtils.isEmpty(etPhone.text)
                    && etAuthCode.text.length == 4 && cbProtocol.isChecked)
        }
    }
}
