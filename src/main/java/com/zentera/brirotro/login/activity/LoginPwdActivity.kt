/*
 * Runs a phone-and-password sign-in screen. It checks both fields, sends them through
 * PwdLoginPresenter, and on success starts three follow-up requests: debt list, user info and
 * login flow. Each of those callbacks adds one to requestSuccessCount. A debt page opened for a
 * result, or a single popup dialog, raises pendingUserSteps, which drops again when the user
 * returns or taps OK. finishIfReady is called from all of these points and acts only when all
 * three requests have reported and no user step is pending.
 */
package com.zentera.brirotro.login.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.zentera.common.utils.InputValidator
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
import view.IDebtListView
import com.zentera.brirotro.login.bean.EBHasToken
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.login.bean.LoginModel
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.PwdLoginPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.IPwdLoginView
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import mine.view.IUserInfoView
import com.zentera.brirotro.web.activity.WebActivity
import app.presenter.DebtListPresenter
import kotlinx.android.synthetic.main.login_login_pwd_ac.*
import org.greenrobot.eventbus.EventBus
import app.dispatch2.SessionTracker
import app.storage.SPUtils
import discover.vp.TaskConfigPresenter
import app.discover.upload.VideoUploadUtils
import app.mine.presenter.UserInfoPresenter
import java.io.Serializable

/**
 * Implements four presenter view interfaces so that the presenters created below report their
 * results back to this activity.
 */
class LoginPwdActivity : BaseActivity(),
    IDebtListView, ILoginFlowView, IPwdLoginView, IUserInfoView {


    /**
     * A single error bubble shared by the phone and password fields, so only one error is visible
     * at a time.
     */
    private lateinit var tipView: EditTextTipView
    private lateinit var loginPresenter: PwdLoginPresenter


    override fun initView() {
        pageName = "login/pwdLogin"
        tipView = EditTextTipView(mContext)

        tvClose.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        tvProtocol.setOnClickListener(this)
        tvUseAuthCodeLogin.setOnClickListener(this)

        // 下划线
        tvProtocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // 设置抗锯齿
        tvProtocol.paint.isAntiAlias = true

        // Toggling the agreement box re-runs the enable check, so the login button follows the
        // checkbox as well as the text fields.
        cbProtocol.setOnCheckedChangeListener { _, _ ->
            EABuilder(mContext).addName("click_selectProtocol").add("select", cbProtocol.isChecked).submit()
            checkLoginEnable()
        }

        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            // Editing either field hides any error bubble left from the previous attempt.
            override fun afterTextChanged(editable: Editable?) {
                checkLoginEnable()
                if (tipView.isShowing) tipView.dismiss()
            }
        })
        etPwd.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                checkLoginEnable()
                if (tipView.isShowing) tipView.dismiss()
            }
        })
    }

    override fun initData() {
        loginPresenter = PwdLoginPresenter(mContext, this)
    }

    override fun layoutId(): Int {
        return R.layout.login_login_pwd_ac
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // returning from the debt page
        if (requestCode == 10402) {
            // Undoes the increment made when DebtActivity was started with request code 10402,
            // then tries to finish.
            pendingUserSteps--
            finishIfReady()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

            R.id.btnLogin -> reqLogin()

            R.id.tvClose -> {
                EABuilder(mContext).addName("click_close").submit()
                finish()
            }

            R.id.tvProtocol -> {
                EABuilder(mContext).addName("click_protocol").submit()
                GlobalConfigHolder.getConfig()?.agreementUrl?.let { WebActivity.startWebActivity(mContext, it) }
            }

            R.id.tvUseAuthCodeLogin -> {
                EABuilder(mContext).addName("click_smsLogin").submit()
                startActivity(Intent(mContext, LoginActivity::class.java))
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    private lateinit var loginBean: LoginModel
    /**
     * Stores the model before any follow-up request starts, because the debt-list and user-info
     * callbacks read loginBean.popup.
     */
    override fun loginSuccess(loginModel: LoginModel) {
        loginBean = loginModel
        EventBus.getDefault().post(EBHasToken())
        SessionTracker.updateReferer(SPUtils.getStringOrNull("token"))
        DebtListPresenter(mContext, this).loadDebtList(true)
        UserInfoPresenter(mContext, this).getUserInfo(true)
        TaskConfigPresenter(mContext, null).getTaskConfig(false)
        LoginUtils.saveLoginStatus(1, loginModel.skipStatus)

        // This is the third counted request, and its result is kept for LoginUtils.goNext.
        LoginFlowPresenter(mContext, this).getLoginFlow(true)
    }

    override fun pwdError(msg: String) {
        tipView.showError(msg, etPwd)
    }

    /**
     * Counts the follow-up responses that have arrived; reqLogin resets it to zero for each
     * attempt.
     */
    private var requestSuccessCount: Int = 0
    // popup dialogs and the debt page still waiting for the user
    private var pendingUserSteps: Int = 0
    /**
     * Makes sure the popup is shown at most once, whichever of the debt-list or user-info
     * callbacks reaches it first.
     */
    private var popupShown: Boolean = false

    override fun getDebtListSuccess(debtTotal: DebtTotalBean) {

        debtTotal.run {
            requestSuccessCount++
            if (orderDebts.size > 0) {
                val intent = Intent(mContext, DebtActivity::class.java)
                intent.putExtra("debt", this as Serializable)
                pendingUserSteps++
                startActivityForResult(intent, 10402)
            } else {
                // With no popup text, or a popup already shown, this response only counts toward
                // finishing.
                if (TextUtils.isEmpty(loginBean.popup) || popupShown) {
                    finishIfReady()
                } else {
                    // The flag is set before the dialog appears, so the user-info callback
                    // arriving later will not open a second copy.
                    popupShown = true
                    pendingUserSteps++
                    AppDialog(mContext)
                        .setMsg(loginBean.popup)
                        .setPositiveBtn(R.string.ok) { pendingUserSteps--; finishIfReady() }
                        .create3()
                        .show()
                }
            }
        }
    }

    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        EventBus.getDefault().post(EBHasToken())
        // Queues every stored video for this user id that has not been uploaded yet, before the
        // response is counted.
        DatabaseManager.tryDatabase!!.videoUploadDao().queryNoUpload(userInfo.id.toString()).forEach {
            VideoUploadUtils.addUploadTask(it)
        }

        requestSuccessCount++
        if (TextUtils.isEmpty(loginBean.popup) || popupShown) {
            finishIfReady()
        } else {
            popupShown = true
            pendingUserSteps++
            AppDialog(mContext)
                .setMsg(loginBean.popup)
                .setPositiveBtn(R.string.ok) { pendingUserSteps--; finishIfReady() }
                .create3()
                .show()
        }
    }

    private fun reqLogin() {
        // Resets all three progress values, so a repeated press after a failed or partial attempt
        // starts counting from zero.
        requestSuccessCount = 0
        pendingUserSteps = 0
        popupShown = false
        EABuilder(mContext).addName("click_loginBtn").addRefer(refer).submit()
        with(etPhone) {
            // An invalid phone number returns before the password check, so the user sees only one
            // error at a time.
            if (!InputValidator.isMobile(text.toString())) {
                // 抖动
                tipView.showError(getString(R.string.mobile_error), this)
                return
            }
        }

        with(etPwd) {
            if (!InputValidator.isPassword(text.toString())) {
                // 抖动
                tipView.showError(getString(R.string.pwd_error), this)
                return
            }
        }

        // Picks the tag sent with the login. SOURCE 3 wins over function 1, and if neither matches
        // an empty string is sent.
        var function = ""
        when {
            intent.getIntExtra("SOURCE", 0) == 3 -> function = "order"
            intent.getIntExtra("function", 0) == 1 -> function = "orderShowComment"
        }

        loginPresenter.login(true, etPhone.text.toString(), etPwd.text.toString(), function)
    }

     fun checkLoginEnable() {
        // Checks only that both fields are non-empty and the box is ticked; reqLogin validates the
        // formats later.
        btnLogin.isEnabled = (etPhone.text.isNotEmpty()
                && etPwd.text.isNotEmpty()
                && cbProtocol.isChecked)
    }

    private var loginFlowBean: LoginFlowBean? = null
    /**
     * Saves the flow bean for goNext and counts this response like the other two callbacks.
     */
    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        requestSuccessCount++
        this.loginFlowBean = loginFlowBean
        finishIfReady()
    }

    // proceeds once the debt, user info and login flow requests have all returned
    private fun finishIfReady() {
        // Three callbacks each add one to the count (debt list, user info, login flow), so "> 2"
        // means all three have arrived; a popup or debt page still open holds it back too. Any
        // earlier call, whether from a dialog button or the debt page returning, does nothing.
        if (requestSuccessCount > 2 && pendingUserSteps <= 0) {
            // SOURCE defaults to -1 here but to 0 in reqLogin. Only an explicit 0 returns
            // RESULT_OK to the caller, and any other or missing value continues through goNext
            // with the saved flow bean.
            if (intent.getIntExtra("SOURCE", -1) == 0) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                LoginUtils.goNext(mContext, loginFlowBean)
                finish()
            }
        }
    }
}
