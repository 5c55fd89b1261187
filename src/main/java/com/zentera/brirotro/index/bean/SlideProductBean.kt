package com.zentera.brirotro.index.bean

/**
 * A product of the "slideProducts" template (a row scrolled sideways).
 */
class SlideProductBean(
        val title: String = "",
        val pic: String = "",
        val tryPrice: String? = null,
        val paymentAmount: String? = null,
        val flowerAmount: Int = 0
) : HomeTemplateBean()
