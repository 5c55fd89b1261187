package com.zentera.brirotro.mine.bean

/**
 * 积分列表项
 */
class JiFenListItemBean(
        val bonusPointLogList: ArrayList<JiFenItemBean>,
        val bonuspointLogText: String
)
