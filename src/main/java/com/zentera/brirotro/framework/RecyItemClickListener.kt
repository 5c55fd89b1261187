package com.zentera.brirotro.framework

/**
 * @Describe recyclerview item点击
 */
interface RecyItemClickListener {
    /**
     * Position of the clicked item.
     */
    fun itemClickListener(position: Int) = onItemClick(position)

    /** The same click under the name the bank and other lists implement. */
    fun onItemClick(position: Int) {}
}
