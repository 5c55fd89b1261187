package com.zentera.brirotro.index.bean

/**
 * An item of a home page template (index_page): where a tap on it leads, as the server's
 * redirectType and redirectContent (PushBean.create).
 */
open class HomeTemplateBean(
        val redirectType: Int = 0,
        val redirectContent: String = ""
)
