package com.zentera.brirotro.order.bean

/**
 * An order's delivery: the courier's name and waybill code, and its tracking steps, newest first.
 */
class LogisticsRespBean(
        val exName: String,
        val exCode: String,
        val logisticsItemList: ArrayList<LogisticsBean>
) {
    class LogisticsBean(val logisticsStatus: String, val logisticsStatusTime: String)
}
