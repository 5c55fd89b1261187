package com.zentera.brirotro.order.bean

/**
 * One archived order of the host app: its number, its state in words and its products.
 */
class MTOrderGroupModel(val orderNo: String, val statusText: String, val products: ArrayList<MTOrderBean>)
