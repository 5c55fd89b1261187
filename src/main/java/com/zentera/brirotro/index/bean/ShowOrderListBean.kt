package com.zentera.brirotro.index.bean

/**
 * A page of shows (reviews).
 */
class ShowOrderListBean(val orderShowList: ArrayList<ShowOrderBean> = arrayListOf())
