package com.zentera.brirotro.index.bean

/**
 * A debt payment started (order_debts/payment): the payment charge and the debt order it pays.
 */
class DebtPayBean(
        val charge: String = "",
        val debtOrderNo: String = ""
)
