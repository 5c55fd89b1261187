/*
 * Carries a login response; token and userId can be reassigned, popup and skipStatus cannot.
 */
package com.zentera.brirotro.login.bean

data class LoginResp(
        var token: String,
        var userId: String,
        val popup: String,
        val skipStatus: Int
)
