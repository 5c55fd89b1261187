package com.zentera.brirotro.login.activity

import android.text.Editable
import android.text.TextUtils
import android.view.View
import app.login.presenter.InviteTextPresenter
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.SkipInviteCodePresenter
import app.login.presenter.VerifyInvitePresenter
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.login.bean.InviteCodeTextBean
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.login.view.IInviteCodeTextView
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.ISkipInviteCodeView
import com.zentera.brirotro.login.view.IVerifyInviteView
import com.zentera.common.utils.LoginUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.login_invite_code_ac.*

/**
 * 邀请码: flow node 4, and the account-safety entry (SOURCE 31). A code that is accepted, or a
 * skip, is recorded in the flow and the next flow step opens; from account safety the page just
 * closes.
 */
class InviteCodeActivity : BaseActivity(), IInviteCodeTextView, IVerifyInviteView, ISkipInviteCodeView,
        ILoginFlowView {

    private lateinit var loginFlowPresenter: LoginFlowPresenter

    override fun layoutId(): Int = R.layout.login_invite_code_ac

    override fun initTitle(): Int = R.string.login_invite_code

    override fun initView() {
        setPageName("/login/inviteCode")
        tvTitleRight.visibility = if (intent.getIntExtra("skip", 0) == 1) View.VISIBLE else View.GONE
        tvTitleRight.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        etInviteCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                btnConfirm.isEnabled = !s.isNullOrBlank()
            }
        })
    }

    override fun initData() {
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
        InviteTextPresenter(mContext, this).getInviteText()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnConfirm -> VerifyInvitePresenter(mContext, this).verifyInvite(true, etInviteCode.text.toString().trim())
            R.id.tvTitleRight -> SkipInviteCodePresenter(mContext, this).skipInvite()
        }
    }

    override fun getInviteCodeTextSuccess(inviteTextBean: InviteCodeTextBean) {
        tvInviteTitle.text = inviteTextBean.title
        tvInviteDesc.text = inviteTextBean.desc
    }

    override fun verifyInviteSuccess(msg: String, skipIdCard: Int) {
        ToastUtils.show(msg)
        if (intent.getIntExtra("SOURCE", -1) == 31) {
            finish()
            return
        }
        LoginUtils.addLoginFlow(4, 1)
        // The server lets this code's holder pass the ID card step.
        if (skipIdCard == 1) LoginUtils.addLoginFlow(2, 0)
        loginFlowPresenter.getLoginFlow(true)
    }

    override fun inviteCodeUsed(msg: String) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {}.create3().show()
    }

    override fun skipInviteCodeSuccess(skipToast: String?) {
        if (!TextUtils.isEmpty(skipToast)) ToastUtils.show(skipToast)
        LoginUtils.addLoginFlow(4, 0)
        loginFlowPresenter.getLoginFlow(true)
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        LoginUtils.gotoNextFlow(mContext, loginFlowBean)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }
}
