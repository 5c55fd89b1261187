package com.zentera.brirotro.index.bean

/**
 * The "singleProduct" template: one product card with a title, a description and a tag.
 */
class SingleProductBean(
        val title: String = "",
        val desc: String = "",
        val tag: String = "",
        val pic: String = "",
        val titleLeft: String = "",
        val titleRight: String = ""
) : HomeTemplateBean()
