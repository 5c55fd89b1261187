package com.zentera.brirotro.index.bean

/**
 * An order that may get a show (review).
 */
class CanShowBean(val orderNoString: String = "")
