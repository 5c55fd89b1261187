package com.zentera.brirotro.mine.bean

/**
 * 优惠券. Times are "yyyy-MM-dd HH:mm:ss"; isExpand is the list row's own unfolded state.
 */
class CouponBean(
        val id: String = "",
        val name: String = "",
        val preciseStartTime: String = "",
        val preciseEndTime: String = "",
        val tips: String = "",
        var isExpand: Boolean = false
)
