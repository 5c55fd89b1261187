package app.brirotro.auth

import com.zentera.brirotro.framework.IBaseView

/**
 * 设置密码: the server's message after the password is set, or why it was refused.
 */
interface ISetPwdView : IBaseView {
    fun setPwdSuccess(msg: String)

    fun setPwdFail(msg: String)
}
