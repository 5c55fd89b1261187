package com.zentera.brirotro.mine.bean

/**
 * 我的积分: the balance and the title bar's link (the rules page).
 */
class JiFenBean(
        val bonusPoint: Int = 0,
        val rightCornerButtonText: String = "",
        val rightCornerButtonUrl: String = ""
)
