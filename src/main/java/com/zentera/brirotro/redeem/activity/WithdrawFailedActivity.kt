/*
 * Shows why a withdrawal failed. It reads the order number from the "orderId" extra and asks
 * RedeemResultPresenter for the result. The presenter then answers through one of the
 * IRedeemResultView callbacks: a description, a toast, a dialog or an unknown result.
 */
package com.zentera.brirotro.redeem.activity

import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import app.redeem.vp.IRedeemResultView
import app.redeem.vp.RedeemResultPresenter
import kotlinx.android.synthetic.main.redeem_withdraw_failed_ac.*
import app.storage.ToastUtils

class WithdrawFailedActivity : BaseActivity(), IRedeemResultView {
    private lateinit var orderNo: String

    override fun initData() {
        orderNo = intent.getStringExtra("orderId")
        RedeemResultPresenter(mContext, this).redeemResult(true, orderNo)
    }

    /**
     * Only the description is shown; the status code is ignored.
     */
    override fun redeemResult(status: Int, statusDesc: String?) {
        tvFailedDesc.text = statusDesc
    }

    /**
     * An unknown result leaves the screen as it is.
     */
    override fun redeemResultUnknown() {

    }

    override fun redeemResultTip(msg: String) {
        ToastUtils.show(msg)
    }

    override fun redeemResultDialog(msg: String) {
        // The confirm button only closes the dialog.
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.sure) {

        }.create3().show()
    }

    override fun layoutId(): Int {
        return R.layout.redeem_withdraw_failed_ac
    }

    override fun initView() {
    }
}
