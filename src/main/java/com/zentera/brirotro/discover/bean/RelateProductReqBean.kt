/*
 * Request body pairing a type code with a product id.
 */
package com.zentera.brirotro.discover.bean

class RelateProductReqBean(val type: Int, val productId: String)
