/*
 * Screen with three buttons that stand in for the result of a real-person check during login.
 * initData asks for a ticket id, and getTicketIdSuccess stores it. The success and failure buttons
 * set authStatus and send it with that ticket through testRealPersonAuthPresenter. Its callback,
 * testPostSuccess, acts only when the status is 1: it requests the login flow, sets rpauth to 1 in
 * the cached userInfo JSON and posts EBRealPersonSuccess. The skip button requests the login flow
 * directly, and getLoginFlowSuccess passes the result to LoginUtils.showLoginFlow.
 */
package com.zentera.brirotro.login.activity

import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.LoginUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.login.bean.EBRealPersonSuccess
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.mine.bean.UserInfoBean
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.TestRealPersonAuthPresenter
import app.login.presenter.TicketIdPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.ITestRealPersonAuthView
import com.zentera.brirotro.login.view.ITicketIdView
import kotlinx.android.synthetic.main.login_real_person_emulator_auth_ac.*
import org.greenrobot.eventbus.EventBus

class RealPersonEmulatorAuthActivity : BaseActivity(), ILoginFlowView, ITestRealPersonAuthView, ITicketIdView {
    /**
     * Starts at 2, so testPostSuccess does nothing until btnSuccess sets it to 1.
     */
    private var authStatus: Int = 2
    /**
     * Stays empty until getTicketIdSuccess runs, so a press before then sends an empty ticket to
     * testAuth.
     */
    private var ticketId: String = ""

    private lateinit var loginFlowPresenter: LoginFlowPresenter
    private lateinit var testRealPersonAuthPresenter: TestRealPersonAuthPresenter

    override fun layoutId(): Int {
        return R.layout.login_real_person_emulator_auth_ac
    }

    override fun initView() {
        setPageName("/real_person_emulator")
        btnSuccess.setOnClickListener(this)
        btnFailed.setOnClickListener(this)
        btnSkip.setOnClickListener(this)
    }

    /**
     * Both lateinit presenters must exist before any click, because onClick uses them. The ticket
     * presenter is not kept, since its result arrives through getTicketIdSuccess.
     */
    override fun initData() {
        TicketIdPresenter(mContext, this).getTicketId(true)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
        testRealPersonAuthPresenter = TestRealPersonAuthPresenter(mContext, this)
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        LoginUtils.showLoginFlow(mContext, loginFlowBean)
    }

    override fun testPostSuccess() {
        if (authStatus == 1) {
            loginFlowPresenter.getLoginFlow(true)
            // The cached user is read, changed and written back as JSON. If nothing is cached,
            // that step is skipped, but the event is still posted.
            val userInfo = CacheUtils.getString("userInfo")
            if (!TextUtils.isEmpty(userInfo)) {
                val uInfo = Gson().fromJson<UserInfoBean>(userInfo, UserInfoBean::class.java)
                uInfo.rpauth = 1
                CacheUtils.putString("userInfo", Gson().toJson(uInfo))
            }
            EventBus.getDefault().post(EBRealPersonSuccess())
        }
    }

    override fun getTicketIdSuccess(ticketId: String) {
        this.ticketId = ticketId
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSuccess -> {
                // Set before testAuth so that testPostSuccess sees 1 when the report callback
                // arrives.
                authStatus = 1
                LoginUtils.report(16, 1)
                testRealPersonAuthPresenter.testAuth(true, ticketId, authStatus)//上报是否成功通过验证
            }
            R.id.btnFailed -> {
                authStatus = 2
                ToastUtils.show(mContext, "验证失败,请重试")
                testRealPersonAuthPresenter.testAuth(true, ticketId, authStatus)//上报是否成功通过验证
            }
            R.id.btnSkip -> {
                LoginUtils.report(16, 0)
                loginFlowPresenter.getLoginFlow(true)
            }
        }
    }

}
