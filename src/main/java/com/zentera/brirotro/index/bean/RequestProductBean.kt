package com.zentera.brirotro.index.bean

/**
 * The title row above the recommended products, and where its right title leads.
 */
class RequestProductBean {
    var titleLeft: String? = null
    var titleRight: String? = null
    var redirectType: Int = 0
    var redirectContent: String? = null
}
