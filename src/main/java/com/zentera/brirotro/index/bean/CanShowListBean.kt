package com.zentera.brirotro.index.bean

/**
 * The orders that may get a show (review).
 */
class CanShowListBean(val ordersCanShow: ArrayList<CanShowBean> = arrayListOf())
