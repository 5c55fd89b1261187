package com.zentera.common.view

import java.io.Serializable

/**
 * One cell of the "My" page's menu grid as the server sends it. A badge shows while the time saved
 * under [title] is older than [modifiedTime]; [clickRemoveRedPoint] 1 clears it on a tap.
 */
class MenuGridBean(
        val title: String = "",
        val icon: String = "",
        val color: String = "333333",
        val target: String = "",
        val redPointOfNotice: String? = null,
        val redPointNumber: Int = 0,
        val modifiedTime: Long = 0,
        val clickRemoveRedPoint: Int = 0,
        val rightTag: String? = null,
        val rightTagPlain: String? = null
) : Serializable
