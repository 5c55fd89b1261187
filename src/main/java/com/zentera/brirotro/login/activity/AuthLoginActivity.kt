/*
 * Lets the user pick WeChat or phone login, and blocks both until the protocol checkbox is ticked.
 * A WeChat result arrives through EventBus and is passed to LoginPresenter. loginSuccess then
 * starts three requests: user info, debt list and login flow. Each success raises
 * requestSuccessCount, and loginNextOption hands control to LoginUtils.handleLoginFlow once all
 * three have counted. An optional popup text from the login model, or a pending debt screen, holds
 * back its count until the user dismisses it or DebtActivity returns.
 */
package com.zentera.brirotro.login.activity

import android.content.Intent
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.dispatch2.SessionTracker
import app.discover.upload.VideoUploadUtils
import app.mine.presenter.UserInfoPresenter
import app.presenter.DebtListPresenter
import app.storage.SPUtils
import app.storage.ToastUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.ShareUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.DebtTotalBean
import view.IDebtListView
import com.zentera.brirotro.login.bean.EBHasToken
import com.zentera.brirotro.login.bean.EBWXLoginSuccess
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.login.bean.LoginModel
import app.login.presenter.LoginFlowPresenter
import app.login.presenter.LoginPresenter
import com.zentera.brirotro.login.view.ILoginFlowView
import com.zentera.brirotro.login.view.ILoginView
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import mine.view.IUserInfoView
import com.zentera.brirotro.web.activity.WebActivity
import com.brirotro.router.Route
import discover.vp.TaskConfigPresenter
import kotlinx.android.synthetic.main.login_auth_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/login")
class AuthLoginActivity : BaseActivity(), IDebtListView,
        ILoginFlowView, ILoginView, IUserInfoView {
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var loginFlowPresenter: LoginFlowPresenter
    /**
     * This counter only goes up, and it is compared against 2 in loginNextOption.
     */
    private var requestSuccessCount: Int = 0
    /**
     * This flag is shared by the user-info and debt-list callbacks, so the popup dialog shows at
     * most once per screen.
     */
    private var popupShown = false
    /**
     * This stays null until getLoginFlowSuccess stores the flow bean.
     */
    private var mLoginFlowBean: LoginFlowBean? = null
    /**
     * This is set in loginSuccess and read for its popup text by the user-info and debt-list
     * callbacks.
     */
    private lateinit var mLoginBean: LoginModel
    /**
     * Besides returning the layout, on Lollipop and newer this makes the window draw a transparent
     * status bar.
     */
    override fun layoutId(): Int {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(mContext, R.color.transparent)
        }
        return R.layout.login_auth_ac
    }

    override fun initView() {
        pageName = "/login/selectLoginType"
        // The registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        tvClose.setOnClickListener(this)
        frameWX.setOnClickListener(this)
        framePhone.setOnClickListener(this)
        tvProtocol.setOnClickListener(this)
        // Assigning flags replaces every existing paint flag, which is why anti-aliasing has to be
        // turned back on afterwards.
        tvProtocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvProtocol.paint.isAntiAlias = true
        tvProtocol.text = String.format(getString(R.string.protocol_xxx), getString(R.string.try_app_name))
        cbProtocol.setOnCheckedChangeListener { buttonView, isChecked ->
            EABuilder(mContext).addName("click_selectProtocol").add("select", cbProtocol.isChecked).submit()
        }
        //启动参数 auto 为 wx 时直接发起微信登录
        if("wx" == intent.getStringExtra("auto")){
            // The click goes through onClick, so the protocol checkbox still gates the automatic
            // WeChat login.
            frameWX.performClick()
        }
    }

    override fun finish() {
        super.finish()
        // This runs after every finish, including the one in the phone branch, where a later
        // overridePendingTransition replaces it.
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }

    override fun initData() {
        // The presenters are created here, and loginPresenter is used later by onEventWXLogin.
        loginPresenter = LoginPresenter(mContext, this)
        loginFlowPresenter = LoginFlowPresenter(mContext, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun loginSuccess(loginBean: LoginModel) {
        GlobalConfigHolder.setLogin(true)
        SPUtils.remove("余额")
        TaskConfigPresenter(mContext, null).getTaskConfig(false);
        UserInfoPresenter(mContext, this).getUserInfo(true)
        SessionTracker.updateReferer(SPUtils.getStringOrNull("token"))
        DebtListPresenter(mContext, this).loadDebtList(true)
        LoginUtils.setSkipStatus(1, loginBean.skipStatus)
        // The login-flow request is counted in getLoginFlowSuccess without any popup or debt
        // gating.
        loginFlowPresenter.getLoginFlow(true)
        mLoginBean = loginBean
        EventBus.getDefault().post(EBHasToken())
    }

    /**
     * If tryDatabase is null, the !! operator throws here. Every video that the DAO reports as not
     * uploaded for this user id is passed to VideoUploadUtils.
     */
    override fun getUserInfoSuccess(userInfo: UserInfoBean) {
        //登录成功后上传该用户在本地数据库中记录的视频
        DatabaseManager.tryDatabase!!.videoUploadDao().queryNoUpload(userInfo.id.toString()).forEach {
            VideoUploadUtils.uploadVideo(it)
        }
        // With popup text present, whichever of the two callbacks arrives first shows the dialog,
        // and its count waits for the OK button. The other callback counts at once because
        // popupShown is already true.
        if (TextUtils.isEmpty(mLoginBean.popup) || popupShown) {
            requestSuccessCount++
            loginNextOption()
        } else {
            popupShown = true
            AppDialog(mContext)
                    .setMsg(mLoginBean.popup)
                    .setPositiveBtn(R.string.ok) { requestSuccessCount++; loginNextOption() }
                    .create3().show()
        }
    }

    override fun getDebtListSuccess(debtTotal: DebtTotalBean) {
        // When there are debts, this request's count is deferred to onActivityResult with request
        // code 10402.
        if (debtTotal.orderDebts.size > 0) {
            val intent = Intent(mContext, DebtActivity::class.java);
            intent.putExtra("debt", debtTotal);
            startActivityForResult(intent, 10402);
        } else {
            // Like the debt page, the popup counts only once the user has answered it.
            if (TextUtils.isEmpty(mLoginBean.popup) || popupShown) {
                requestSuccessCount++
                loginNextOption();
            } else {
                popupShown = true
                AppDialog(mContext)
                        .setMsg(mLoginBean.popup)
                        .setPositiveBtn(R.string.ok) { requestSuccessCount++; loginNextOption() }
                        .create3().show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from DebtActivity counts the debt list, held back while debts were shown.
        if (requestCode == 10402) {
            // Any result code counts, so backing out of DebtActivity also moves login forward.
            requestSuccessCount++
            loginNextOption()
        }
    }

    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        requestSuccessCount++
        this.mLoginFlowBean = loginFlowBean
        loginNextOption()
    }

    private fun loginNextOption() {
        // Login only proceeds after three successes: user info, debt list and login flow. A debt
        // list with debts counts only when DebtActivity returns.
        if (requestSuccessCount > 2) {
            // This is reached once the counter hits 3. mLoginFlowBean is non-null at that point
            // only if the login-flow request succeeded.
            LoginUtils.handleLoginFlow(mContext, mLoginFlowBean)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // The message, which may be null, is shown as a toast after the base class handles the
        // error.
        ToastUtils.showToast(msg)
    }

    override fun authCodeError(msg: String) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXLogin(event: EBWXLoginSuccess) {
        // The check only reacts to WeChat results addressed to this class, so other screens
        // listening for the same event ignore it.
        if (javaClass.name == event.targetName) {
            loginPresenter.loginWX(true, event.code)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.framePhone -> {
                // The click is recorded and nextRefer is updated even when the checkbox is
                // unticked.
                nextRefer = EABuilder(mContext).addName("click_mobile").addRefer(refer).submit().refer
                if(cbProtocol.isChecked) {
                    val intent = Intent(mContext, LoginActivity::class.java)
                    // The caller's SOURCE and function extras are forwarded, defaulting to -1 when
                    // absent.
                    intent.putExtra("SOURCE", this.intent.getIntExtra("SOURCE", -1))
                    intent.putExtra("function", this.intent.getIntExtra("function", -1))
                    this.startActivity(intent)
                    finish()
                    // This replaces the slide-down exit animation that finish() has just set.
                    overridePendingTransition(R.anim.slide_right_in, R.anim.fade_out)
                }else{
                    ToastUtils.showToast(R.string.agree_use_protocol)
                }
            }
            R.id.frameWX -> {
                nextRefer = EABuilder(mContext).addName("click_wxLogin").addRefer(refer).submit().refer
                if(cbProtocol.isChecked){
                    ShareUtils.wxLogin(mContext)
                }else{
                    ToastUtils.showToast(R.string.agree_use_protocol)
                }
            }
            R.id.tvClose -> {
                EABuilder(mContext).addName("click_close").submit()
                finish()
            }
            R.id.tvProtocol -> {
                EABuilder(mContext).addName("click_protocol").submit()
                val config = GlobalConfigHolder.getConfig()
                // Nothing happens when the global config or its agreement URL is null.
                config?.agreementUrl?.let { WebActivity.startWebActivity(mContext, it) }
            }
        }
    }
}
