package com.zentera.brirotro.product.bean

/**
 * One line of the "invited successfully" ticker.
 */
class InviteSuccessBean(val img: String?, val text: String?)
