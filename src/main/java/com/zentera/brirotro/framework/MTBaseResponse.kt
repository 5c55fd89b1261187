package com.zentera.brirotro.framework

/**
 * The host account service's reply (token exchange): like [BaseResponse], but with a typed payload.
 */
class MTBaseResponse<T>(val code: Int, val msg: String?, val data: T)
