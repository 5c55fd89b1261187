package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: cancelling a return pickup
 */
interface IAppointCancelView : IBaseView {
    /**
     * The pickup was cancelled.
     */
    fun appointCancelSuccess()

    /**
     * It cannot be cancelled: the server's message, a button label and the number that button dials
     */
    fun appointCancelError(msg: String, btnText: String, phone: String)
}
