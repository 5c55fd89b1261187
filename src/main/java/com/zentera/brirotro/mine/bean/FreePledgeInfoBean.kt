package com.zentera.brirotro.mine.bean

/**
 * 免押金绑卡信息: the two card choices (credit card first, then debit card).
 */
class FreePledgeInfoBean(
        val title: String = "",
        val desc: String = "",
        val bindCardTips: String? = null,
        val bindCardList: ArrayList<BindCard> = ArrayList()
) {
    class BindCard(val cardType: Int = 0, val tips: String = "", val buttonText: String = "")
}
