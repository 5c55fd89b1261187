package com.zentera.brirotro.mine.bean

/**
 * 退款进度: one step of a deposit refund.
 */
class RefundBean(val title: String = "", val desc: String = "", val time: String = "")
