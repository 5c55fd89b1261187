package com.zentera.brirotro.login.bean

/**
 * Posted when WeChat authorization is refused or cancelled, with the request's transaction.
 */
class EBWXLoginFailed(val targetName: String?)
