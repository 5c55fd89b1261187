package com.zentera.brirotro.order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.RenewalChargeBean

/**
 * describe: paying a renewal
 */
interface IRenewalChargeView : IBaseView {
    /**
     * A renewal order and its Ping++ charge were created.
     */
    fun getRenewalChargeSuccess(renewalChargeBean: RenewalChargeBean)

    /**
     * Paid from the balance at once; msg is the new rent end.
     */
    fun renewalSuccess(msg: String)

    /**
     * 400: the rental cannot be renewed, with the server's message.
     */
    fun hasRenewal(msg: String)
}
