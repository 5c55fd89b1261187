package com.zentera.brirotro.order.bean

/**
 * One page of the host app's order archive.
 */
class MTOrderListModel(val list: ArrayList<MTOrderGroupModel>)
