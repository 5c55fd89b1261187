package com.zentera.brirotro.order.bean

/**
 * The reserve prompt sent with preview code 303, when the product can only be reserved.
 */
class ReserveTipBean(val promptObj: PromptObj) {
    class PromptObj(val title: String, val confirmTitle: String, val cancelTitle: String, val tip: String)
}
