package com.zentera.brirotro.product.bean

/**
 * One invited friend; the record opens redirectContent (or the product's share target).
 */
class InviteRecordBean(val img: String?, val text: String?, val redirectType: Int, val redirectContent: String?)
