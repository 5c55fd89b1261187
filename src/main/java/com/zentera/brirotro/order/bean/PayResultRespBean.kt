package com.zentera.brirotro.order.bean

/**
 * Result of a payment query; paymentStatus 1 means paid.
 */
class PayResultRespBean(val paymentStatus: Int)
