package com.zentera.brirotro.product.bean

import com.zentera.brirotro.index.bean.ShowOrderBean

/**
 * A page of a product's show orders, with their total and the comment tags.
 */
class ShowOrderProductBean(val total: Int, val orderShows: ArrayList<ShowOrderBean>, val commentTag: ArrayList<String>)
