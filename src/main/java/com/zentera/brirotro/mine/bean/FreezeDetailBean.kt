package com.zentera.brirotro.mine.bean

/**
 * 冻结中的额度明细: what froze the amount and when.
 */
class FreezeDetailBean(val title: String = "", val amount: Double = 0.0, val time: String = "")
