/*
 * View callback telling the screen that an auth-code step succeeded.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

interface IAuthCodeView : IBaseView {
    fun success()
}
