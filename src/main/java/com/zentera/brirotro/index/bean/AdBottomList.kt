package com.zentera.brirotro.index.bean

/**
 * The bottom broadcasts of the home page (GET broadcasts).
 */
class AdBottomList(val broadcasts: ArrayList<AdBottomBean> = arrayListOf())
