/*
 * A screen that runs a camera-based real-person check through RPSDK and then records the server's
 * verdict. Tapping a verify button checks camera permission (request code 1000), then fetches a
 * ticketId, then a token for that ticket. The token starts the SDK, and some SDK outcomes lead to
 * a server result query for the same ticketId. The ticketId field is the state shared along that
 * chain, so each step must follow the previous one's callback. Give-up and continue buttons
 * instead fetch a login flow and hand it to LoginUtils.
 */
package com.zentera.brirotro.login.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.alibaba.security.rp.RPSDK
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.PermissionUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.bean.EBLoginCancel
import com.zentera.brirotro.login.bean.EBRealPersonSuccess
import com.zentera.brirotro.login.bean.LoginFlowBean
import app.login.presenter.AuthResultPresenter
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.TicketIdPresenter
import com.zentera.brirotro.login.view.IAuthResultView
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.ITicketIdView
import com.zentera.brirotro.mine.bean.UserInfoBean
import app.mine.presenter.AuthTokenPresenter
import mine.view.IAuthTokenView
import kotlinx.android.synthetic.main.login_real_person_ac.*
import org.greenrobot.eventbus.EventBus

/**
 * Implements one view callback interface per presenter, and each presenter reports back into the
 * matching override here.
 */
class RealPersonAuthActivity : BaseActivity(), IAuthResultView, ILoginFlowView, ITicketIdView, IAuthTokenView {

    private lateinit var  authTokenPresenter: AuthTokenPresenter
    private lateinit var  loginFlowPresenter: LoginFlowPresenter
    private lateinit var  authResultPresenter: AuthResultPresenter
    private lateinit var  ticketIdPresenter: TicketIdPresenter
    /**
     * Set only by btnAuth, just before the permission request, so the denial branch can compare
     * the rationale flag before and after the request.
     */
    private var lastCameraPermissionState = false
    /**
     * Empty until getTicketIdSuccess runs; the token, polling and result calls all reuse it.
     */
    private var ticketId = ""
    /**
     * Owned by this screen so onDestroy can clear its pending token retries.
     */
    private val handler = Handler()

    override fun onBackPressed() {
        // Posted before finishing so other screens in the login chain learn the check was
        // abandoned.
        EventBus.getDefault().post(EBLoginCancel())
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            1000 ->
                if(grantResults.isEmpty()){
                    return
                }else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    ticketIdPresenter.getTicketId(true)
                    return
                }else{
                    // The dialog appears only when the rationale flag was false before the request
                    // and is still false after the denial. If it was showable either time, the
                    // denial is ignored.
                    if(lastCameraPermissionState || ActivityCompat.shouldShowRequestPermissionRationale(mContext,  Manifest.permission.CAMERA)){
                        return
                     }else{
                        // The positive button has an empty action, so the dialog only informs the
                        // user and does not reopen settings or retry.
                        AppDialog(mContext).setMsg(R.string.permission_camera).setPositiveBtn(R.string.ok,
                          {}).create().show()
                    }
                }
        }
    }

    override fun getTokenSuccess(token: String) {
        // An empty token means the server has none ready yet. The request is retried after 500 ms
        // with the same ticketId, with no limit on retries while the screen lives.
        if (TextUtils.isEmpty(token)){
            handler.postDelayed({
                authTokenPresenter.getToken(true, ticketId)
            }, 500)
        }else{
            startRealPersonSdk(token)
        }
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        LoginUtils.openLoginFlow(mContext, loginFlowBean)
    }

    override fun getTicketIdSuccess(ticketId: String) {
        // Stored before the token request because getAuthResult and the SDK callback read the
        // field later, not this parameter.
        this.ticketId = ticketId
        authTokenPresenter.getToken(true, this.ticketId)
    }

    /**
     * Status codes: 1 shows the success panel, 2 and -1 show the error panel, 0 asks again at once
     * with no delay, and any other value changes nothing.
     */
    override fun getAuthResult(status: Int) {
        when(status){
            1 -> {
                rel_rp_error.visibility = View.GONE
                rel_rp_success.visibility = View.VISIBLE
                rel_rp_normal.visibility = View.GONE
                GlobalConfigHolder.realPersonAuth = true
                // Patches the cached user JSON so later readers of "userInfo" see rpauth = 1. When
                // nothing is cached, only the global flag changes.
                val json = CacheUtils.get("userInfo")
                if (!TextUtils.isEmpty(json)){
                    val userInfoBean = Gson().fromJson<UserInfoBean>(json, UserInfoBean::class.java)
                    userInfoBean.rpauth = 1
                    CacheUtils.put("userInfo", Gson().toJson(userInfoBean))
                }
                // Sent after the cache write, so subscribers that read the cache see the updated
                // value.
                EventBus.getDefault().post(EBRealPersonSuccess())
            }
            2 -> {
                rel_rp_error.visibility = View.VISIBLE
                rel_rp_success.visibility = View.GONE
                rel_rp_normal.visibility = View.GONE
            }
            -1 -> {
                rel_rp_error.visibility = View.VISIBLE
                rel_rp_success.visibility = View.GONE
                rel_rp_normal.visibility = View.GONE
            }
            0 -> {
                authResultPresenter.getAuthResult(true, ticketId)
            }
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
        // Only failures from these two APIs switch to the error panel. Other APIs, such as the
        // ticket or login-flow calls, only show the toast and leave the panels as they were.
        when(apiName){
            "authResult" -> {
                rel_rp_error.visibility = View.VISIBLE
                rel_rp_success.visibility = View.GONE
                rel_rp_normal.visibility = View.GONE
            }
            "authToken" -> {
                rel_rp_error.visibility = View.VISIBLE
                rel_rp_success.visibility = View.GONE
                rel_rp_normal.visibility = View.GONE
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.login_real_person_ac
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending token retry, so polling ends with the screen.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initView() {
        setPageName("login/realPerson")
        // A missing extra defaults to 1, so the give-up links show unless the caller passes
        // another value.
        if (intent.getIntExtra("skip", 1) == 1) {
            tvGiveUp.visibility = View.VISIBLE
            tvGiveUpTwo.visibility = View.VISIBLE
        } else {
            tvGiveUp.visibility = View.GONE
            tvGiveUpTwo.visibility = View.GONE
        }
        // The failure text is HTML from the global config, rendered into the error panel's tip.
        tvErrorTip.setText(Html.fromHtml(GlobalConfigHolder.getConfig()?.realPersonVerifyFailureTips))

        btnAuth.setOnClickListener(this)
        tvGiveUp.setOnClickListener(this)
        tvGiveUpTwo.setOnClickListener(this)
        btnContinue.setOnClickListener(this)
        btnSure.setOnClickListener(this)
    }

    /**
     * Must run before any click or callback, because the lateinit presenters are used there
     * without checks.
     */
    override fun initData() {
        authTokenPresenter = AuthTokenPresenter(mContext, this)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
        authResultPresenter = AuthResultPresenter(mContext, this)
        ticketIdPresenter = TicketIdPresenter(mContext, this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnAuth -> {
                EABuilder(mContext).addName("click_continueVerifyBtn").submit()
                // Reads the rationale flag before the request starts; onRequestPermissionsResult
                // compares it with the value after a denial.
                lastCameraPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA)
                if (PermissionUtils.checkAndRequest(mContext, Manifest.permission.CAMERA, 1000)){
                    ticketIdPresenter.getTicketId(true)
                }
            }
            R.id.tvGiveUp,R.id.tvGiveUpTwo -> {
                EABuilder(mContext).addName("click_abandonBtn").submit()
                // Give-up and continue differ only in the event name and the second argument here;
                // both then fetch the login flow.
                LoginUtils.recordClick(3, 0)
                loginFlowPresenter.getLoginFlow(true)
            }
            R.id.btnContinue -> {
                EABuilder(mContext).addName("click_continueBtn").submit()
                LoginUtils.recordClick(3, 1)
                loginFlowPresenter.getLoginFlow(true)
            }
            R.id.btnSure -> {
                EABuilder(mContext).addName("click_continueVerifyBtn").submit()
                // Like btnAuth, but it leaves lastCameraPermissionState unchanged, so a denial
                // here is judged by the flag's earlier value.
                if (PermissionUtils.checkAndRequest(mContext, Manifest.permission.CAMERA, 1000)){
                    ticketIdPresenter.getTicketId(true)
                }
            }
        }
    }

    private fun startRealPersonSdk(token: String) {
        // Outcomes fall into two groups. Pass, in-audit and exception hide all three panels and
        // ask the server for the result. Fail, not-audited and any other value show the error
        // panel.
        RPSDK.start(token, mContext, { auditStatus ->
            when(auditStatus){
                RPSDK.AUDIT.AUDIT_PASS -> {
                    rel_rp_error.visibility = View.GONE
                    rel_rp_success.visibility = View.GONE
                    rel_rp_normal.visibility = View.GONE
                    // The server result decides the shown panel. For example, pass hides all
                    // panels, and a reply of status 1 then shows the success panel and updates the
                    // cache.
                    authResultPresenter.getAuthResult(true, ticketId)
                }
                RPSDK.AUDIT.AUDIT_FAIL -> {
                    rel_rp_error.visibility = View.VISIBLE
                    rel_rp_success.visibility = View.GONE
                    rel_rp_normal.visibility = View.GONE
                }
                RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                    rel_rp_error.visibility = View.GONE
                    rel_rp_success.visibility = View.GONE
                    rel_rp_normal.visibility = View.GONE
                    authResultPresenter.getAuthResult(true, ticketId)
                }
                RPSDK.AUDIT.AUDIT_NOT -> {
                    rel_rp_error.visibility = View.VISIBLE
                    rel_rp_success.visibility = View.GONE
                    rel_rp_normal.visibility = View.GONE
                }
                RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                    rel_rp_error.visibility = View.GONE
                    rel_rp_success.visibility = View.GONE
                    rel_rp_normal.visibility = View.GONE
                    authResultPresenter.getAuthResult(true, ticketId)
                }
                else ->{
                    // 无结果
                    rel_rp_error.visibility = View.VISIBLE
                    rel_rp_success.visibility = View.GONE
                    rel_rp_normal.visibility = View.GONE
                }
            }
        })
    }
}
