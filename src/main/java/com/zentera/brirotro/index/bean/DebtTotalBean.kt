package com.zentera.brirotro.index.bean

import java.io.Serializable

/**
 * The user's unpaid debts (GET order_debts): the debts, the total line (titleTpl with "%@" where
 * content goes) and the help text. Handed to the debt screen as the "debt" extra.
 */
class DebtTotalBean(
        val orderDebts: ArrayList<Any> = ArrayList(),
        val content: String = "",
        val instruction: String = "",
        val titleTpl: String = ""
) : Serializable
