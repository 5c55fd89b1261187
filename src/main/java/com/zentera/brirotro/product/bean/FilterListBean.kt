package com.zentera.brirotro.product.bean

/**
 * The filter groups and sort orders of a product list.
 */
class FilterListBean(@JvmField val filters: ArrayList<FilterBean>, val sortBys: ArrayList<SortBean>) {

    fun getFilters() = filters
}
