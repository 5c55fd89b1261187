package com.zentera.brirotro.framework

/**
 * @Describe recyclerview item点击
 */
interface RecyItemClickListener {
    /**
     * Position of the clicked item.
     */
    fun itemClickListener(position: Int)
}
