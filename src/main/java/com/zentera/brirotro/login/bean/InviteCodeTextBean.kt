package com.zentera.brirotro.login.bean

/**
 * The texts of the invitation-code page (`text/invitation_codes`).
 */
class InviteCodeTextBean(val title: String?, val desc: String?)
