package com.zentera.brirotro.mine.bean

/**
 * 我的银行卡: cardNo is the masked number shown, originCardNo the full one (its last four digits go
 * into the withdraw confirmation).
 */
class BankCardBean(
        val id: String = "",
        val bankName: String = "",
        val cardType: Int = 0,
        val cardNo: String = "",
        val originCardNo: String = ""
)
