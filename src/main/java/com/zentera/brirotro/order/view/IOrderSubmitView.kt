package com.zentera.brirotro.order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.SubmitOrderSuccessRespBean

/**
 * describe: submitting an order, one member per answer of the server.
 */
interface IOrderSubmitView : IBaseView {
    /**
     * The order was created and is to be paid.
     */
    fun orderSubmitted(bean: SubmitOrderSuccessRespBean)

    /**
     * The order was created with nothing to pay.
     */
    fun orderFreeSubmitted(bean: SubmitOrderSuccessRespBean)

    /**
     * 403: an identity card number is needed with the order.
     */
    fun onStatus403()

    fun onStatus409(msg: String?)

    fun onStatus412(msg: String?)

    fun onStatus497(code: Int, msg: String?)

    fun onStatus499(msg: String?)
}
