/*
 * Shows the user's outstanding debts and lets them pay through Ping++ with WeChat or Alipay. The
 * debt summary comes either from the launching intent under "debt" or from a list request, and
 * both paths end in fillPage, which reveals the page and fills the list and texts. A pay button
 * asks the server for a charge, whose order number is kept before Ping++ opens. The payment result
 * returns through onActivityResult, where only "success" leads to a server-side result check, and
 * failures on the list or payment close the page.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.pingplusplus.android.Pingpp
import app.storage.DensityUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.DebtPayBean
import com.zentera.brirotro.index.bean.DebtTotalBean
import com.zentera.brirotro.index.bean.EBHideMsg

import com.zentera.brirotro.index.adapter.DebtAdapter

import app.presenter.DebtListPresenter
import app.presenter.DebtPayPresenter
import app.presenter.DebtPayResultPresenter

import view.IDebtListView
import view.IDebtPayResultView
import view.IDebtPayView

import kotlinx.android.synthetic.main.mine_debt_ac.*

import org.greenrobot.eventbus.EventBus

/**
 * 欠款信息页面
 */

class DebtActivity : BaseActivity(), IDebtListView, IDebtPayView, IDebtPayResultView {

    lateinit var debtAdapter: DebtAdapter
    var debtTotal: DebtTotalBean? = null
    /**
     * Set only when a charge arrives, so it names the order that a later successful payment is
     * checked against.
     */
    private lateinit var debtOrderNo: String

    private lateinit var debtPayResultPresenter: DebtPayResultPresenter

    override fun layoutId(): Int = R.layout.mine_debt_ac

    override fun initData() {

    }

    override fun initView() {

        this.debtPayResultPresenter = DebtPayResultPresenter(getMContext(), this)

        // A missing extra gives null, which sends initView down the network path below.
        debtTotal = intent.getSerializableExtra("debt") as DebtTotalBean?

        recyDebt.layoutManager = LinearLayoutManager(getMContext())

        ivClose.setOnClickListener(this)
        btnPayWX.setOnClickListener(this)
        btnPayALi.setOnClickListener(this)

        // Created before either branch because fillPage uses it, whether called here or later from
        // getDebtListSuccess.
        debtAdapter = DebtAdapter()

        if (debtTotal == null) {
            val debtListPresenter = DebtListPresenter(getMContext(), this)
            debtListPresenter.getDebtList(true)
        } else {
            fillPage()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts 1 while this page is in front and 0 when it pauses; the meaning is left to the
        // event's subscribers.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun finish() {
        // Hides the content before the activity closes.
        rootView.visibility = View.INVISIBLE
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        /** 支付页面返回处理  */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

            if (resultCode == Activity.RESULT_OK) {
                val result = data?.extras?.getString("pay_result")
                /** 支付结果通知  */
                when (result) {
                    "success" -> {
                        debtPayResultPresenter.getDebtPayResult(true, debtOrderNo)
                        return
                    }
                    "fail" -> {
                        ToastUtils.show(getMContext(), getString(R.string.pay_fail))
                        return
                    }
                    "cancel" -> {
                        ToastUtils.show(getMContext(), getString(R.string.pay_cancel))
                        return
                    }
                    "invalid" -> {
                        ToastUtils.show(getMContext(), R.string.pay_invalid)
                        return
                    }
                }
                // Reached only when pay_result is none of the four known values, including when it
                // is null.
                val errorMsg = data?.extras?.getString("error_msg").orEmpty() // 错误信息
                val extraMsg = data?.extras?.getString("extra_msg").orEmpty() // 附加错误信息
                // Toasts only if at least one message is non-empty, with the extra message placed
                // first.
                if (!TextUtils.isEmpty(errorMsg + extraMsg)) {
                    ToastUtils.show(getMContext(), extraMsg + errorMsg)
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // A fresh presenter is built on every click, including the close button.
        val debtPayPresenter = DebtPayPresenter(getMContext(), this)
        when (v.id) {
            R.id.ivClose -> {
                finish()
            }
            R.id.btnPayWX -> {
                debtPayPresenter.debtPay(true, "wx")
            }
            R.id.btnPayALi -> {
                debtPayPresenter.debtPay(true, "alipay")
            }
        }
    }

    override fun getDebtListSuccess(debtTotal: DebtTotalBean) {
        this.debtTotal = debtTotal
        fillPage()
    }

    /**
     * The order number must be stored before Ping++ starts, since onActivityResult reads it once
     * payment succeeds.
     */
    override fun getPayChargeSuccess(debtPayBean: DebtPayBean) {
        debtOrderNo = debtPayBean.debtOrderNo
        Pingpp.createPayment(getMContext(), debtPayBean.charge)
    }

    /**
     * Both the already-paid and the payment-error callbacks simply close the page.
     */
    override fun hasPay() {
        finish()
    }

    override fun payError() {
        finish()
    }

    override fun paySuccess() {
        // The server has the payment: the debts are settled and the page closes.
        finish()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Only a failed debt list closes the page; other API errors get just the base handling.
        when (apiName) {
            "debtList" -> finish()
        }
    }

    private fun fillPage() {
        rootView.visibility = View.VISIBLE
        debtAdapter.setData(debtTotal!!.orderDebts)
        recyDebt.adapter = debtAdapter

        // The template uses "%@" placeholders, turned into "%s" for String.format; for example
        // "Owe %@" with content "12.00" gives "Owe 12.00".
        tvDebtTotal.text = String.format(debtTotal!!.titleTpl.replace("%@", "%s"), debtTotal!!.content)

        tvKeFu.text = debtTotal!!.instruction

        val layoutParams = recyDebt.layoutParams as LinearLayout.LayoutParams
        // With more than one debt the list is fixed at 260dp and scrolls; with one or none it
        // wraps its content.
        if (recyDebt.adapter!!.itemCount > 1) {
            layoutParams.height = DensityUtils.dp2px(getMContext(), 260f)
            recyDebt.layoutParams = layoutParams
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyDebt.layoutParams = layoutParams
        }
    }
}
