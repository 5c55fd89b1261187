package com.zentera.brirotro.mine.bean

/**
 * 余额及账单 (accounts/me/bills)
 */
class BillListBean(
        val accountBalanceAmount: Double = 0.0,
        val remainAmountTips: String = "",
        val withdrawingAmount: Double = 0.0,
        val withdrawingAmountTips: String = "",
        val withdrawChargeTip: String = "",
        val bills: ArrayList<BillBean> = ArrayList()
) {
    /** amount carries its sign, e.g. "+20.00" or "-5.00" */
    class BillBean(val title: String = "", val amount: String = "", val time: String = "")
}
