/*
 * Describes one home item; only content is reassignable, and topMargin defaults to zero.
 */
package com.zentera.brirotro.index.bean

class HomeItemBean(
    val type: String?,
    val homeContentV2Id: Int,
    val topMargin: Int = 0,
    val items: ArrayList<Any>,
    var content: Any,
    val columnCount: Int,
    val api: String
)
