package com.zentera.brirotro.redeem.bean

/** One entry of the flower or water log: what it was for, when, and the amount gained (+) or spent (-). */
class WealthRecordBean {
    var title: String = ""
    var createTime: String = ""
    var amount: Int = 0
}
