/*
 * Shows a withdrawal-blocking screen that asks the user to finish identity verification, choosing
 * the title, button label and tip template from loginFlowNode. A 24-hour countdown rewrites the
 * tip every second. The button opens the ID-card or real-person verification screen, depending on
 * the node. EventBus registration in initView is paired with unregistering in onDestroy. Between
 * them, an EBLoginFinish event moves on to WithdrawSuccessActivity and an EBLoginCancel event just
 * closes this screen.
 */
package com.zentera.brirotro.redeem.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import com.zentera.common.utils.LoginUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.login.activity.IDCardActivity
import com.zentera.brirotro.login.activity.RealPersonAuthActivity
import com.zentera.brirotro.login.bean.EBLoginCancel
import com.zentera.brirotro.login.bean.EBLoginFinish
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.redeem_withdraw_auth.*
import app.storage.FormatUtils as CountdownFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe:未实名和未实人认证提现流程
 */
class WithdrawAuthActivity : BaseActivity() {
    //flowNode=2001（未实名认证）
    //flowNode=2002（实名认证成功，实人认证状态本地为未认证）
    //flowNode=2003（实名认证，实人认证均未认证）
    private var loginFlowNode = 0
    /**
     * Created and started in initData and cancelled in onDestroy.
     */
    private lateinit var timer: CountDownTimer
    /**
     * HTML format template with one %s slot for the countdown text, assigned only by the when
     * branches in initView.
     */
    private lateinit var tip: String

    override fun layoutId() = R.layout.redeem_withdraw_auth

    override fun initView() {
        EventBus.getDefault().register(this)
        // A missing extra falls back to 2003, so the screen shows the real-person texts but the
        // button opens IDCardActivity.
        loginFlowNode = intent.getIntExtra("loginFlowNode", 2003)
        when (loginFlowNode) {
            2001 -> {
                tvTitle.text = getString(R.string.need_real_name_auth)
                btnAuth.text = getString(R.string.withdraw_real_name_auth)
                tip = "为确保打款顺利<br />需要您在 <font color='#FF1B1E'>%s</font> 内完成实名认证"
            }
            // 2002 and 2003 share the same texts here but diverge in onClick: 2003 still starts
            // with the ID-card step.
            2002, 2003 -> {
                tvTitle.text = getString(R.string.need_real_person_auth)
                btnAuth.text = getString(R.string.withdraw_real_person_auth)
                tip = "为确保打款顺利<br />需要您在 <font color='#FF1B1E'>%s</font> 内完成实人认证"
            }
        }
        LoginUtils.setLoginFlowNode(loginFlowNode)
        btnAuth.setOnClickListener(this)
        FontUtils.boldAll(btnAuth, tvTip)

    }

    override fun initData() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms total, ticking every 1000 ms.
        timer = object : CountDownTimer(24 * 60 * 60 * 1000L, 1000) {
            override fun onFinish() {

            }

            override fun onTick(millisUntilFinished: Long) {
                // Milliseconds are truncated to whole seconds, e.g. 86,399,500 ms gives 86,399,
                // which is formatted and put into the %s slot; fromHtml renders the <br /> and
                // font markup.
                tvTip.text = Html.fromHtml(String.format(tip, CountdownFormatter.formatCountdown((millisUntilFinished / 1000).toInt())))
            }

        }
        timer.start()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            btnAuth -> {
                when (loginFlowNode) {
                    2001, 2003 -> {
                        //拉起实名认证 2001和2003
                        val intent = Intent(mContext, IDCardActivity::class.java)
                        intent.putExtra("SOURCE", 31)
                        startActivity(intent)
                    }
                    2002 -> {
                        //拉起实人认证 2002
                        val intent = Intent(mContext, RealPersonAuthActivity::class.java)
                        intent.putExtra("skip", 0)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both handlers share a name and are told apart by parameter type; EventBus dispatches on the
     * event class and delivers on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: EBLoginFinish) {
        // Finishing after launching the success screen keeps Back from returning to this prompt.
        startActivity(Intent(mContext, WithdrawSuccessActivity::class.java))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: EBLoginCancel) {
        finish()
    }

    companion object {
        /**
         * @param loginFlowNode 认证异常节点标识（2001实名失败，2002实人失败，2003实名和实人都不成功）
         */
        fun start(context: Context, loginFlowNode: Int) {
            // Puts the node under the same "loginFlowNode" key that initView reads.
            val intent = Intent(context, WithdrawAuthActivity::class.java)
            intent.putExtra("loginFlowNode", loginFlowNode)
            context.startActivity(intent)
        }
    }

}
