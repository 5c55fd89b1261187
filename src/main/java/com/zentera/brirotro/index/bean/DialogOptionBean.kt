/*
 * Describes one dialog button; redirectType defaults to -1 when omitted.
 */
package com.zentera.brirotro.index.bean

class DialogOptionBean (
    val title: String,
    val redirectType: Int=-1,
    val redirectContent: String?
)
