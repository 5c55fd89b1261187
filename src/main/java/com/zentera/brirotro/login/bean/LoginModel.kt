/*
 * Immutable pair of a popup string and an integer skip status.
 */
package com.zentera.brirotro.login.bean

class LoginModel(val popup: String, val skipStatus: Int)
