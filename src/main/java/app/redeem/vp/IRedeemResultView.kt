package app.redeem.vp

import com.zentera.brirotro.framework.IBaseView

/**
 * Screen told the result of a withdrawal order (RedeemResultPresenter). Status 0: the order is
 * accepted and still being paid out (the screen keeps asking); 1: paid; any other: failed, with
 * its reason in words. Code 400 is shown as a dialog, 402 as a tip.
 */
interface IRedeemResultView : IBaseView {
    fun redeemResult(status: Int, statusDesc: String?)

    fun redeemResultUnknown()

    fun redeemResultTip(msg: String)

    fun redeemResultDialog(msg: String)

    fun redeemResultSuccess() = redeemResultUnknown()

    fun redeemResultStatus(status: Int, statusCn: String) = redeemResult(status, statusCn)

    fun showError(msg: String?) = redeemResultDialog(msg ?: "")

    fun showTip(msg: String?) = redeemResultTip(msg ?: "")
}
