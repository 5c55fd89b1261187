package com.zentera.brirotro.order.bean

/**
 * One order as the details page shows it. expireTime and currentTime are in seconds; renewalPrice is
 * the price of one more rental day. The can* flags are 1 when the action is offered.
 */
class OrderDetail(
        val orderNoString: String,
        val orderStatus: Int,
        val statusText: String,
        val productId: String,
        val productName: String,
        val imgUrl: String,
        val orderAmount: Double,
        val expireTime: Long,
        val currentTime: Long,
        val isShowLogisticsBt: Int,
        val canBuyout: Int,
        val canRenewal: Int,
        val renewalPrice: Int,
        val canModifyAddress: Int
)
