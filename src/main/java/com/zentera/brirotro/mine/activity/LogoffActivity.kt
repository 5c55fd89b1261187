package com.zentera.brirotro.mine.activity

import android.text.TextUtils
import android.view.View
import app.dispatch2.SessionTracker
import app.mine.presenter.LogoffAuthPresenter
import app.mine.presenter.LogoffPresenter
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.TTAUtils
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.mine.bean.LogoffPreviewBean
import com.zentera.brirotro.mine.view.ILogoffAuthCodeView
import com.zentera.brirotro.utils.UserUtils
import com.zentera.common.view.AppDialog
import kotlinx.android.synthetic.main.mine_logoff_ac.*
import mine.view.ILogoffView

/**
 * 注销账号 for accounts with a phone number (InfoActivity passes "mobile" and "logoffInfo"): an SMS
 * code sent to that number, the password and ID number where the account has them, a confirm
 * dialog, then the account is closed and the app returns to Home.
 */
class LogoffActivity : BaseActivity(), ILogoffAuthCodeView, ILogoffView {

    override fun layoutId(): Int = R.layout.mine_logoff_ac

    override fun initTitle(): Int = R.string.logoff_for_ever

    override fun initView() {
        setPageName("/profile/logoff")
        val logoffInfo = intent.getSerializableExtra("logoffInfo") as LogoffPreviewBean?
        tvLogoffTip.text = logoffInfo?.tips
        tvMobile.text = intent.getStringExtra("mobile")
        tvSendSMS.isEnabled = true
        tvSendSMS.setOnClickListener(this)
        btnLogoff.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSendSMS -> {
                tvSendSMS.isEnabled = false
                LogoffAuthPresenter(mContext, this).sendAuthCode(true)
            }
            R.id.btnLogoff -> {
                if (TextUtils.isEmpty(etAuthCode.text.toString())) {
                    ToastUtils.show(getString(R.string.input_auth_code))
                    return
                }
                AppDialog(mContext)
                        .setMsg(R.string.confirm_logoff_again)
                        .setPositiveBtn(R.string.cancel) { }
                        .setNegativeBtn(R.string.confirm_logoff) {
                            LogoffPresenter(mContext, this).logoff(true, etAuthCode.text.toString(),
                                    etPwd.text.toString(), etIdCard.text.toString().trim())
                        }
                        .create3().show()
            }
        }
    }

    override fun sendAuthCodeSuccess() {
        tvSendSMS.startCountDown()
        etAuthCode.requestFocus()
    }

    override fun logoffSuccess(msg: String?) {
        GlobalConfigHolder.logout = true
        UserUtils.removeUserInfo()
        SessionTracker.updateReferer(null)
        TTAUtils.reportLogout(mContext.application)
        if (TextUtils.isEmpty(msg)) {
            HomeActivity.start(mContext, 3)
        } else {
            AppDialog(mContext).setMsg(msg)
                    .setPositiveBtn(R.string.know) { HomeActivity.start(mContext, 3) }
                    .create3().show()
        }
    }

    override fun logoffError(msg: String?) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) { }.create3().show()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        if (apiName == "logoffAuthCode") tvSendSMS.isEnabled = true
    }
}
