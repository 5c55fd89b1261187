package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: booking a return pickup
 */
interface IAppointSubmitView : IBaseView {
    /**
     * The pickup was booked.
     */
    fun appointSubmitSuccess()

    /**
     * It cannot be booked: the server's message, a button label and the number that button dials
     */
    fun appointSubmitError(msg: String, btnText: String, phone: String)
}
