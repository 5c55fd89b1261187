/*
 * Deletes a WeChat-linked account. It shows tips from the LogoffPreviewBean in the intent, asks
 * for confirmation, then starts a WeChat login. The login result comes back on the main thread as
 * an EBWXLoginSuccess event, which drives LogoffWXPresenter.logoff. The presenter answers through
 * logoffSuccess or logoffError. The EventBus registration here must stay paired with the
 * unregister in onDestroy.
 */
package com.zentera.brirotro.login.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dispatch2.SessionTracker
import app.login.presenter.LogoffWXPresenter
import com.zentera.common.utils.AuthUtils
import com.zentera.common.utils.ShareUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.TTAUtils
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.bean.EBWXLoginSuccess
import com.zentera.brirotro.mine.bean.LogoffPreviewBean
import mine.view.ILogoffView
import com.zentera.brirotro.utils.UserUtils
import com.zentera.brirotro.R as ResourceIds
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 说明：微信注销
 */
class LogoffWXActivity: BaseActivity(), ILogoffView {
    override fun initView() {
        EventBus.getDefault().register(this)
        // The cast throws if the "logoffInfo" extra is missing or of another type.
        val logoffInfo = intent.getSerializableExtra("logoffInfo") as LogoffPreviewBean
        findViewById<TextView>(ResourceIds.id.tvLogoffTip).text = logoffInfo.tips
        findViewById<Button>(ResourceIds.id.btnLogoff).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Without this, the bus would keep a reference to the finished activity and still deliver
        // login events to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun layoutId(): Int {
        return R.layout.login_logoff_wx_ac
    }

    override fun initTitle(): Int {
        return R.string.logoff_for_ever
    }

    /**
     * 点击注销：先检查微信是否安装，未安装提示去安装微信
     * 已安装则弹窗提示再次确认注销，确定后微信登陆，成功后回调注销请求
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if(v.id == R.id.btnLogoff){
            if(AuthUtils.wxInstalled(mContext)){
                // The positive button only cancels, so ShareUtils.logonWx runs only from the
                // negative button.
                AppDialog(mContext)
                        .setMsg(R.string.confirm_logoff_again)
                        .setPositiveBtn(R.string.cancel) {   }
                        .setNegativeBtn(R.string.confirm_logoff){ ShareUtils.logonWx(mContext) }
                        .create3().show()
            }else{
                AppDialog(mContext)
                        .setMsg(R.string.uninstall_wx_tip)
                        .setPositiveBtn(R.string.ok) {   }
                        .create3().show()
            }
        }
    }

    /**
     * 微信登陆成功后,请求网络注销
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXLogin(event: EBWXLoginSuccess){
        // Other screens may post the same event, and only events whose targetName equals this
        // class name start a logoff.
        if(javaClass.name == event.targetName){
            val p = LogoffWXPresenter(mContext, this)
            p.logoff(true,event.code)
        }
    }

    //----------------------ILogoffView-----------------------
    override fun logoffSuccess(msg: String?) {
        // Local user data and the referer are cleared before navigation or any dialog.
        GlobalConfigHolder.logout = true
        UserUtils.removeUserInfo()
        SessionTracker.updateReferer(null)
        // 注销上报
        TTAUtils.reportLogout(mContext.application)
        // A null or empty msg opens HomeActivity with 3 at once; otherwise opening waits for the
        // dialog button.
        if(TextUtils.isEmpty(msg)){
            HomeActivity.open(mContext, 3)
        }else{
            AppDialog(mContext).setMsg(msg)
                    .setPositiveBtn(R.string.know){
                        HomeActivity.open(mContext, 3)
                    }.create3().show()
        }
    }

    override fun logoffError(msg: String?) {
        AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.ok){  }
                .create3().show()
    }
}
