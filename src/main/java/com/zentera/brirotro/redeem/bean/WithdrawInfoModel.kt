package com.zentera.brirotro.redeem.bean

/**
 * The withdraw screen: the flowers held and the exchange rate in words, two sections of amounts,
 * the seconds until withdrawing opens (countdown) unless the first 1 RMB is not yet redeemed
 * (isRedeemed1RMB 0), and the rules link at the bottom.
 */
class WithdrawInfoModel {
    var flowers: Int = 0
    var exchangeDesc: String = ""
    var sections: ArrayList<Section> = ArrayList()
    var countdown: Int = 0
    var isRedeemed1RMB: Int = 0
    var bottomTitle: String = ""
    var bottomUrl: String = ""

    class Section {
        var title: String = ""
        var options: ArrayList<WithdrawInfoOption> = ArrayList()
    }
}
