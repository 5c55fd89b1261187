/*
 * Screen for changing the signed-in user's password. On a tap of the set button it checks the two
 * input fields locally, then passes both values to ModifyPwdPresenter. The presenter answers
 * through this activity's IModifyPwdView callbacks, modifyPwdSuccess or modifyPwdError.
 */
package com.zentera.brirotro.set.activity

import android.view.View

import com.zentera.common.utils.InputValidator
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import app.brirotro.auth.IModifyPwdView

import kotlinx.android.synthetic.main.set_modify_pwd_ac.*

import app.pwd.presenter.ModifyPwdPresenter

/**
 * 修改密码
 */
class ModifyPwdActivity : BaseActivity(), IModifyPwdView {
    override fun initTitle(): Int {
        return R.string.modify_pwd
    }

    override fun layoutId(): Int {
        return R.layout.set_modify_pwd_ac
    }

    override fun initView() {
        setPageName("/profile/modifyPwd")
        // The !! needs GlobalConfigHolder to already hold an upgrade bean when this screen opens;
        // if it returns null, initView throws.
        tvForgetPwd.text =
                GlobalConfigHolder.getUpgradeBean()!!.forgetPasswordTips
        btnSetPwd.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.btnSetPwd) {
            // The click is logged before any validation, so attempts rejected below are still
            // counted.
            EABuilder(mContext).addName("click_modifyPwd").submit()

            // Checks run in order (old empty, new empty, new format), and the first failure shows
            // its dialog and returns, so only one message appears per tap.
            if (etOldPwd.text.isEmpty()) {
                AppDialog(mContext).setMsg(R.string.old_pwd_empty).setPositiveBtn(R.string.ok) {}.create().show()
                return
            }

            if (etNewPwd.text.isEmpty()) {
                AppDialog(mContext).setMsg(R.string.new_pwd_empty).setPositiveBtn(R.string.ok) {}.create().show()
                return
            }

            // Only the new password is checked against the format rule; the old one just has to be
            // non-empty.
            if (!InputValidator.isValidPassword(etNewPwd.text.toString())) {
                AppDialog(mContext).setMsg(R.string.pwd_input_tip).setPositiveBtn(R.string.ok) {}.create().show()
                return
            }
            // A new presenter is created on each valid tap.
            val presenter = ModifyPwdPresenter(mContext, this)
            presenter.modifyPwd(true, etOldPwd.text.toString(), etNewPwd.text.toString())

        }
    }

    override fun modifyPwdSuccess(msg: String) {
        // The screen closes only after the user confirms the success dialog.
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {

            finish()
        }.create().show()
    }

    override fun modifyPwdError(msg: String) {
        // An error leaves the screen and its fields in place, so the user can retry.
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {}.create().show()

    }
}
