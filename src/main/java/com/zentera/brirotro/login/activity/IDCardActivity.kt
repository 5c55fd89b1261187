/*
 * Collects a real name and ID number, checks them with VerifyIdCardPresenter, and then either
 * closes or moves on to the next login-flow step. The confirm button is enabled only while the ID
 * passes InputValidator and the name is not blank. A successful check arrives at
 * verifyIdCardSuccess, which saves the ID into the cached user info and posts EBIDCardSuccess. It
 * then fetches the login flow through loginFlowPresenter, and getLoginFlowSuccess navigates to the
 * step that comes back.
 */
package com.zentera.brirotro.login.activity

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.zentera.common.utils.InputValidator
import com.zentera.common.utils.LoginUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.login.bean.EBLoginCancel
import com.zentera.brirotro.login.bean.LoginFlowBean
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.VerifyIdCardPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.IVerifyIdCardView
import com.zentera.brirotro.mine.bean.EBIDCardSuccess
import com.zentera.brirotro.mine.bean.UserInfoBean
import kotlinx.android.synthetic.main.login_ac_id_card.*
import org.greenrobot.eventbus.EventBus
import app.storage.SPUtils
import app.storage.ToastUtils

/**
 * IdCard
 * */
class IDCardActivity : BaseActivity(), ILoginFlowView, IVerifyIdCardView {

    /**
     * Set only in initData and used by the skip click and verifyIdCardSuccess; reading it before
     * initData runs throws UninitializedPropertyAccessException.
     */
    private lateinit var loginFlowPresenter: LoginFlowPresenter


    override fun initView() {
        setPageName("/login/auth")
        // With SOURCE 31 the page shows a plain title bar and hides the tip, the large title and
        // the right button. Any other value, including a missing extra (-1), hides the left button
        // and title line instead.
        if (intent.getIntExtra("SOURCE", -1) == 31) {
            tvVerifyTip.visibility = View.GONE
            titleLine.visibility = View.VISIBLE
            tvLargeTitle.visibility = View.GONE
            tvTitleRight.visibility = View.GONE
            tvTitle.text = getString(R.string.verify_id_card)
        } else {
            tvTitleLeft.visibility = View.GONE
            titleLine.visibility = View.GONE
        }

        // The right button only becomes a visible skip link when SOURCE is not 31, because that
        // branch above hides it.
        if (intent.getIntExtra("skip", 0) == 1) {
            tvTitleRight.text = getString(R.string.skip)
            tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
            tvTitleRight.textSize = 13f
        }
        tvTitleRight.setOnClickListener(this)
        btnStartUse.setOnClickListener(this)

        // Both watchers apply the same rule, so the button follows whichever field changed last.
        // For example, a valid ID with a blank name keeps it disabled.
        etRealName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                btnStartUse.isEnabled = InputValidator.isIdCardValid(etID.text.toString())
                        && !etRealName.text.isNullOrBlank()
            }
        })

        etID.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                btnStartUse.isEnabled = InputValidator.isIdCardValid(etID.text.toString())
                        && !etRealName.text.isNullOrBlank()
            }
        })
    }

    override fun initData() {
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so EBHideMsg(1) while this page is showing and EBHideMsg(0) once it
        // leaves.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun layoutId(): Int {
        return R.layout.login_ac_id_card
    }

    override fun onBackPressed() {
        // The cancel event is posted before super closes the activity.
        EventBus.getDefault().post(EBLoginCancel())
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnStartUse -> {
                // Logs the click and keeps the returned refer as nextRefer for the next page.
                nextRefer = EABuilder(mContext).addRefer(refer).addName("click_makeSureBtn").submit().refer
                // Both branches send the trimmed name and the untrimmed ID; only the last argument
                // differs ("setting" versus empty).
                if (intent.getIntExtra("SOURCE", -1) == 31) {
                    val verifyIdCardPresenter = VerifyIdCardPresenter(mContext, this)
                    verifyIdCardPresenter.verifyIdCard(
                        true, etRealName.text.toString().trim(), etID.text.toString(),
                        "setting"
                    )
                } else {
                    val verifyIdCardPresenter = VerifyIdCardPresenter(mContext, this)
                    verifyIdCardPresenter.verifyIdCard(
                        true, etRealName.text.toString().trim(), etID.text.toString(),
                        ""
                    )
                }

            }
            R.id.tvTitleRight -> {
                nextRefer = EABuilder(mContext).addRefer(refer).addName("click_skipBtn").submit().refer
                // Skipping stores status (2, 0), where success stores (2, 1), before the flow is
                // requested.
                LoginUtils.setLoginFlowStatus(2, 0)
                loginFlowPresenter.getLoginFlow(true)

            }
        }
    }

    override fun verifyIdCardSuccess() {
        //同步缓存验证结果
        val userInfoStr = SPUtils.getStringOrNull("userInfo")
        // A null or empty cache is left alone. Otherwise only idCardNo is replaced, and the rest
        // round-trips through Gson.
        if (!TextUtils.isEmpty(userInfoStr)) {
            val userInfoBean1 = Gson().fromJson(userInfoStr, UserInfoBean::class.java)
            userInfoBean1.idCardNo = etID.text.toString()
            val userInfoStr1 = Gson().toJson(userInfoBean1)
            SPUtils.putString("userInfo", userInfoStr1)
        }
        EventBus.getDefault().post(EBIDCardSuccess())
        GlobalConfigHolder.setLoggedIn(true)
        val configBean = GlobalConfigHolder.getConfig()
        //关闭登陆流程开关判断
        if (configBean != null) {
            // Finishes only when loginFlowToggle is 0 and the last page's string is "11". Every
            // other case, including a null config, continues the login flow.
            if (configBean.loginFlowToggle == 0
                && GlobalConfigHolder.getLastPage().toString() == 11.toString()
            ) {
                finish()
            } else {
                LoginUtils.setLoginFlowStatus(2, 1)
                loginFlowPresenter.getLoginFlow(true)
            }
        } else {
            LoginUtils.setLoginFlowStatus(2, 1)
            loginFlowPresenter.getLoginFlow(true)
        }


    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        LoginUtils.jumpToLoginFlow(mContext, loginFlowBean)
    }

    /**
     * The dialog's button does nothing beyond closing it.
     */
    override fun hasOccupy(msg: String) {
        AppDialog(mContext)
            .setMsg(msg)
            .setPositiveBtn(R.string.know) { }.create3().show()
    }

    /**
     * Runs the base handling first, then toasts the given message.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.showToast(msg)
    }

}
