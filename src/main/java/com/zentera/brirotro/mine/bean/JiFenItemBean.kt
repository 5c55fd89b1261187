package com.zentera.brirotro.mine.bean

/**
 * 积分记录: bonusPoint carries its sign, e.g. "+10".
 */
class JiFenItemBean(val title: String = "", val bonusPoint: String = "", val time: String = "")
