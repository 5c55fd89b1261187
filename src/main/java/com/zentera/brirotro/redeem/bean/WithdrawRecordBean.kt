package com.zentera.brirotro.redeem.bean

/** One withdrawal: what was redeemed, when, the money and its state in words. */
class WithdrawRecordBean {
    var title: String = ""
    var createTime: String = ""
    var money: String = ""
    var statusCn: String = ""
}
