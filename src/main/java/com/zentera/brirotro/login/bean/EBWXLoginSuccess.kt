package com.zentera.brirotro.login.bean

/**
 * Posted when WeChat authorization returns a code. targetName is the request's transaction: the
 * class name of the screen that asked for it.
 */
class EBWXLoginSuccess(val targetName: String?, val code: String)
