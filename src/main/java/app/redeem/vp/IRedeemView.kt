package app.redeem.vp

import com.zentera.brirotro.framework.IBaseView

/**
 * Screen that asks to redeem flowers for a withdrawal (RedeemPresenter): the order number of an
 * accepted one; a verification it waits for (needAuth: the login flow node 2001 real name, 2002
 * real person, 2003 both; any other value: the verification flow is fetched); a refusal (its
 * message); or code 403, log in again.
 */
interface IRedeemView : IBaseView {
    fun redeemSuccess(orderNo: String)

    fun redeemNeedAuth(loginFlowNode: Int)

    fun redeemRefresh(msg: String?)

    fun needLogin(msg: String?)

    /** The verification flow must be fetched first. */
    fun needLoginFlow()

    fun needAuth(needAuth: Int) = if (needAuth in 2001..2003) redeemNeedAuth(needAuth) else needLoginFlow()

    fun redeemFailed(msg: String?) = redeemRefresh(msg)

    fun needLogin() = needLogin(null)
}
