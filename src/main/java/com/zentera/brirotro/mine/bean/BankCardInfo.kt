package com.zentera.brirotro.mine.bean

/**
 * 卡号识别出的银行
 */
class BankCardInfo(val bankCode: String = "", val bankName: String = "")
