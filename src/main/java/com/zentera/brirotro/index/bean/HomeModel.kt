package com.zentera.brirotro.index.bean

/**
 * The home page (GET index_page): its templates from top to bottom.
 */
class HomeModel(val list: ArrayList<HomeItemBean> = arrayListOf())
