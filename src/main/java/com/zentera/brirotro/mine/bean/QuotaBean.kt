package com.zentera.brirotro.mine.bean

/**
 * 额度记录: one change of the free-deposit quota.
 */
class QuotaBean(val title: String = "", val amount: String = "", val time: String = "")
