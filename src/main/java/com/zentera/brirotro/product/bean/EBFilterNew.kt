package com.zentera.brirotro.product.bean

/**
 * Posted when filters change; target is the page name of the list they belong to.
 */
class EBFilterNew(val target: String, val filterList: ArrayList<FilterBean>)
