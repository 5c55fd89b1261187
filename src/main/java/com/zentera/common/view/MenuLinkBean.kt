package com.zentera.common.view

import java.io.Serializable

/**
 * One link of the "My" page's account row: two lines of text, a badge kept under [titleOne] like
 * [MenuGridBean]'s, and [targetType] -1 for a link that cannot be tapped.
 */
class MenuLinkBean(
        val titleOne: String = "",
        val titleTwo: String = "",
        val colorOne: String? = null,
        val colorTwo: String? = null,
        val target: String = "",
        val targetType: Int = 0,
        val modifiedText: String? = null,
        val redPointNumber: Int = 0,
        val modifiedTime: Long = 0,
        val clickRemoveRedPoint: Int = 0
) : Serializable
