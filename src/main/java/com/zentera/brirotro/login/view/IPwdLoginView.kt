/*
 * View callbacks for password login: a LoginModel on success, or a password error message.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.login.bean.LoginModel

interface IPwdLoginView : IBaseView {
    fun loginSuccess(loginModel: LoginModel)

    fun pwdError(msg: String)
}
