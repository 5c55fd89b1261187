package com.zentera.brirotro.order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.DialogShowBean
import com.zentera.brirotro.order.bean.ConfirmOrderBean

/**
 * describe: the order preview asked for before an order is confirmed, one member per answer.
 */
interface IOrderPreView : IBaseView {
    /**
     * The order may be placed; the preview holds its amounts and choices.
     */
    fun orderPreViewSuccess(orderPreViewBean: ConfirmOrderBean)

    /**
     * 402: unpaid debts must be settled first.
     */
    fun hasDebt()

    /**
     * 403: the login flow (identity check) must be finished first, with its tip.
     */
    fun needLogin(bindIDCardTip: String?)

    /**
     * 409: an order of this product is still going on.
     */
    fun hasOnGoingOrder(msg: String)

    /**
     * 412: the product is no longer available.
     */
    fun noProduct(msg: String)

    /**
     * 498: a dialog whose buttons route as configured.
     */
    fun showDialog(dialogShowBean: DialogShowBean)

    /**
     * 303: out of stock, but it may be reserved.
     */
    fun noProductCanReserve(title: String, confirmTitle: String, cancelTitle: String, tip: String)
}
