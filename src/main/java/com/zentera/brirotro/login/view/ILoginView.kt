/*
 * View callbacks for login: a LoginModel on success, or an auth-code error message.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.login.bean.LoginModel

interface ILoginView : IBaseView {
    fun loginSuccess(loginBean: LoginModel)

    fun authCodeError(msg: String)
}
