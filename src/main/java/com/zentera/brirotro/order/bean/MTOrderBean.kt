package com.zentera.brirotro.order.bean

/**
 * One product line of an archived order. tagType 0 is a domestic product, any other value an overseas one.
 */
class MTOrderBean(
        val pic: String,
        val tagType: Int,
        val productName: String,
        val amount: String,
        val amountOrigin: String,
        val quantity: String,
        val afterSaleTip: String,
        val spec: String
)
