package com.zentera.brirotro.framework

/**
 * Click on an item of the "orders that can be shown" list.
 */
interface OnCanShowItemClickListener {
    fun onItemClick(pos: Int)
}
