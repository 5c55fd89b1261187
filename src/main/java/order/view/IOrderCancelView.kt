package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: cancelling an order
 */
interface IOrderCancelView : IBaseView {
    /**
     * The order was cancelled.
     */
    fun orderCancel()

    /**
     * The server asks the user to confirm first, with its warning.
     */
    fun orderCancelWarn(orderNo: String, msg: String?)
}
