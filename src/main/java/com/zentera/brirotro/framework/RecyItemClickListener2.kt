/*
 * Callback for list item clicks that passes the clicked view and position.
 */
package com.zentera.brirotro.framework

import android.view.View

/**
 * @Describe recyclerview item点击
 */
interface RecyItemClickListener2 {
    fun itemClickListener(view: View,position: Int)
}
