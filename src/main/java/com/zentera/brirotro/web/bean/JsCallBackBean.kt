package com.zentera.brirotro.web.bean

/**
 * The answer handed to a page's callback, as JSON: status "1"/"0" and the data asked for.
 */
class JsCallBackBean(val code: String?, val msg: String?, val status: String?, val data: Any?)
