package com.zentera.brirotro.mine.bean

/**
 * 支持的银行 (one entry of the supported bank list)
 */
class BankBean(val bankCode: String = "", val bankName: String = "")
