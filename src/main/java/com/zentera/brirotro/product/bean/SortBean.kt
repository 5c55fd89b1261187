package com.zentera.brirotro.product.bean

/**
 * A sort order of the product list.
 */
class SortBean(val code: String, val title: String, var selected: Boolean = false)
