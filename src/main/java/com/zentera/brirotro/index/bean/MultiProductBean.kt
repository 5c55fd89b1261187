package com.zentera.brirotro.index.bean

/**
 * A product of the "multiProducts" template (two to four products, two to a row).
 */
class MultiProductBean(
        val title: String = "",
        val pic: String = "",
        val tryPrice: String? = null,
        val paymentAmount: String? = null,
        val flowerAmount: Int = 0
) : HomeTemplateBean()
