package com.zentera.brirotro.mine.bean

/**
 * 银行卡支付 发送验证码
 */
class BankSMSBean(
                  val seriesNo : String
)
