package com.zentera.brirotro.login.bean

/**
 * The token the host platform's `brirotro_token` call hands back.
 */
class MTTokenBean(val token: String)
