/*
 * Loads an explanation page from a presenter, then on the button tap either starts the Alipay
 * payV2 call with the order string from that page or sends the user into a login flow.
 * getAliPayExplain fills the views, stores orderInfo and builds loginFlowBean, and onClick does
 * nothing until that has run. The blocking pay call runs on a shared executor and hands its result
 * map to PayResultHandler on the main thread, which for three listed status codes starts polling
 * the pre-auth result. authResultDoing repeats that query every 750 ms up to a limit, and
 * authResultSuccess shows a dialog that closes the page. A login-finish event reloads the page
 * data.
 */
package com.zentera.brirotro.mine.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.LoginUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.bean.EBLoginFinish
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.mine.bean.AliPayExplainBean
import com.zentera.brirotro.utils.FontUtils
import app.mine.presenter.AliPayExplainPresenter
import app.mine.presenter.PreAuthResultPresenter
import mine.view.IAliPayExplainView
import mine.view.IPreAuthResultView
import com.zentera.brirotro.R as ResourceIds
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AliPayExplainActivity : BaseActivity(), IAliPayExplainView, IPreAuthResultView {

    override fun initTitle(): Int = R.string.ali_pay_free_pledge

    override fun layoutId() = R.layout.mine_ali_explain_ac

    /**
     * Request body taken from the explain response and passed to payV2 unchanged; it stays empty
     * until getAliPayExplain runs.
     */
    private var orderInfo: String = ""

    /**
     * onClick checks isInitialized, so taps made before the explain data arrives are ignored.
     */
    private lateinit var loginFlowBean: LoginFlowBean

    private var mPreAuthResultPresenter: PreAuthResultPresenter? = null

    /**
     * Counts pre-auth answers that came back still in progress; reset to 0 whenever a new pay
     * result starts polling.
     */
    private var mPreAuthResultRequestCode: Int = 0

    /**
     * Created while the activity is constructed, so it binds to the main thread's Looper and lets
     * the background pay call reach the UI.
     */
    private inner class PayResultHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                SDK_PAY_FLAG -> {
                    val resultMap = msg?.obj as HashMap<String, String>
                    // 这些结果码继续查询预授权结果
                    val errorCodes = arrayOf("9000", "8000", "6004")
                    // A missing resultStatus gives null, which is not in the array, so it falls
                    // through to the error toast.
                    if (errorCodes.contains(resultMap["resultStatus"])) {
                        mPreAuthResultRequestCode = 0
                        mPreAuthResultPresenter = PreAuthResultPresenter(getMContext(), this@AliPayExplainActivity)
                        mPreAuthResultPresenter?.getPreAuthResult(false)
                        showLoading()
                    } else {
                        ToastUtils.show(getMContext(), R.string.auth_error)
                    }
                }
            }
        }

    }

    private val mHandler = PayResultHandler()

    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<Button>(ResourceIds.id.btnGoOn).setOnClickListener(this)
        FontUtils.bold(findViewById<TextView>(ResourceIds.id.tvTip))
    }

    override fun initData() {
        AliPayExplainPresenter(getMContext(), this).getAliExplain(true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.btnGoOn) {
            if (!::loginFlowBean.isInitialized) return
            // A nextFlowNode of -1 goes straight to payment; any other value runs the login flow
            // first, and the EBLoginFinish subscriber reloads the page afterwards.
            if (loginFlowBean.nextFlowNode == -1) {
                // payV2 blocks, so it must stay off the main thread; if getExecutor returns null,
                // the tap does nothing.
                GlobalConfigHolder.getExecutor()?.execute{
                    // 构造PayTask 对象
                    val alipay = PayTask(this)
                    // 调用支付接口，获取支付结果
                    val result = alipay.payV2(orderInfo, true)

                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
            } else {
                LoginUtils.startLoginFlow(24)
                LoginUtils.gotoNextFlow(getMContext(), loginFlowBean)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: EBLoginFinish) {
        // Fetching again rebuilds loginFlowBean, so the next tap can reach payment.
        AliPayExplainPresenter(getMContext(), this).getAliExplain(true)
    }

    override fun getAliPayExplain(aliPayExplainBean: AliPayExplainBean) {
        ImageLoadUtils.display(findViewById<ImageView>(ResourceIds.id.ivPic), aliPayExplainBean.logo)
        orderInfo = aliPayExplainBean.alipay_rq_body
        findViewById<TextView>(ResourceIds.id.tvExplain).text = aliPayExplainBean.tips?.get(0)
        findViewById<TextView>(ResourceIds.id.tvTip).text = aliPayExplainBean.tips?.get(1)
        GoldenLogger.debug(aliPayExplainBean.alipay_rq_body)
        loginFlowBean = LoginFlowBean(1, aliPayExplainBean.nextFlowNode, aliPayExplainBean.nextFlowNodeParams)
    }

    override fun authResultSuccess(msg: String) {
        hideLoading()
        AppDialog(getMContext()).setMsg(msg).setPositiveBtn(R.string.ok) {
            finish()
        }.create3().show()
    }

    /**
     * Each in-progress answer raises the count: at 1 to 4 it schedules another query after 750 ms,
     * and at 5 it stops, hides loading and closes the page, so at most five queries run per pay
     * result.
     */
    override fun authResultDoing() {
        mPreAuthResultRequestCode++
        if (mPreAuthResultRequestCode < 5) {
            mHandler.postDelayed({
                mPreAuthResultPresenter?.getPreAuthResult(false)
            }, 750)
        } else {
            hideLoading()
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Drops pending retry posts and pay messages, so none of them reach the destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val SDK_PAY_FLAG = 10005
    }
}
