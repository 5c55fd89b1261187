package com.zentera.brirotro.set.activity

import android.app.Activity
import android.view.View
import app.brirotro.auth.IPwdAuthCodeView
import app.brirotro.auth.ISetPwdView
import app.pwd.presenter.PwdAuthCodePresenter
import app.pwd.presenter.SetPwdPresenter
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.common.utils.InputValidator
import com.zentera.common.view.AppDialog
import kotlinx.android.synthetic.main.set_set_pwd_ac.*

/**
 * 设置密码 for an account without one (AccountSafeActivity, request 10504): an SMS code sent to the
 * account's phone and the new password; once set the page closes with RESULT_OK.
 */
class SetPwdActivity : BaseActivity(), IPwdAuthCodeView, ISetPwdView {

    override fun layoutId(): Int = R.layout.set_set_pwd_ac

    override fun initTitle(): Int = R.string.login_set_pwd

    override fun initView() {
        setPageName("/profile/setPwd")
        tvSendSMS.isEnabled = true
        tvSendSMS.setOnClickListener(this)
        btnSetPwd.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSendSMS -> {
                tvSendSMS.isEnabled = false
                PwdAuthCodePresenter(mContext, this).sendAuthCode(true)
            }
            R.id.btnSetPwd -> {
                if (!InputValidator.isValidPassword(etPwd.text.toString())) {
                    AppDialog(mContext).setMsg(R.string.login_pwd_rule).setPositiveBtn(R.string.ok) {}.create().show()
                    return
                }
                SetPwdPresenter(mContext, this).setPwd(true, etPwd.text.toString(), etAuthCode.text.toString())
            }
        }
    }

    override fun sendAuthCodeSuccess() {
        tvSendSMS.startCountDown()
        etAuthCode.requestFocus()
    }

    override fun setPwdSuccess(msg: String) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {
            setResult(Activity.RESULT_OK)
            finish()
        }.create().show()
    }

    override fun setPwdFail(msg: String) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {}.create().show()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        if (apiName == "pwdAuthCode") tvSendSMS.isEnabled = true
    }
}
