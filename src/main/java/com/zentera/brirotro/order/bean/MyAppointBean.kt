package com.zentera.brirotro.order.bean

import com.zentera.brirotro.mine.bean.AddressBean

/**
 * A booked return pickup: its time ("yyyy-MM-dd HH:mm:ss"), the waybill, notes and the address.
 * requestSent is 1 once the courier has been asked to come.
 */
class MyAppointBean(
        val pickupTime: String,
        val postageCode: String,
        val postageInstructions: String,
        val productInstructions: String,
        val receiverInfo: AddressBean,
        val bottomButtonConfig: AppointPreBean.LinkButton,
        private val requestSent: Int
) {
    fun isRequestSent(): Int = requestSent
}
