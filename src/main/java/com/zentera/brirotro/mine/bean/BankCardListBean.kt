package com.zentera.brirotro.mine.bean

/**
 * 银行卡列表 with the tips the list and the withdrawal show.
 */
class BankCardListBean(
        val list: ArrayList<BankCardBean> = ArrayList(),
        val noBankCardTips: String = "",
        val withdrawConfirmTips: String = "",
        val withdrawTips: String = "",
        val addBankCardTips: String = ""
)
