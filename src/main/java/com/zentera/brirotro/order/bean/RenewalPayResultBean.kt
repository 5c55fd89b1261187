/*
 * Renewal payment result with an integer status and the renewal end time.
 */
package com.zentera.brirotro.order.bean

class RenewalPayResultBean(
        val paymentStatus:Int,
       val renewalEndTime:String
)
