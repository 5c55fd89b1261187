package com.zentera.brirotro.mine.bean

/**
 * 免押金额度 (accounts/free_deposit_amount): the whole quota and the part frozen by orders.
 */
class FreePledgeBean(
        val freeDepositAmount: Double = 0.0,
        val unavailableFreeDepositAmount: Double = 0.0,
        val freeDepositAmountRankImgUrl: String? = null
)
