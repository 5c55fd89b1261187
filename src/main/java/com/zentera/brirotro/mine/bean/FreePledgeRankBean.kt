package com.zentera.brirotro.mine.bean

/**
 * 免押金额度排行
 */
class FreePledgeRankBean(
        val rankChinese: String = "",
        val rankList: ArrayList<RankBean> = ArrayList()
) {
    class RankBean(
            val name: String = "",
            val mobile: String = "",
            val portraitUrl: String = "",
            val freeDepositAmount: String = "",
            val isAnonymous: Int = 0,
            val isMe: Int = 0
    )
}
