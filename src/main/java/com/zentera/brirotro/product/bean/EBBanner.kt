package com.zentera.brirotro.product.bean

/**
 * Posted once when the first banner image of a product has loaded (success) or failed.
 */
class EBBanner(val success: Boolean, val url: String)
