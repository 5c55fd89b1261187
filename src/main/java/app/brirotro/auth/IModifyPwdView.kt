package app.brirotro.auth

import com.zentera.brirotro.framework.IBaseView

/**
 * 修改密码: the server's message after the password is changed, or why it was refused.
 */
interface IModifyPwdView : IBaseView {
    fun modifyPwdSuccess(msg: String)

    fun modifyPwdError(msg: String)

    fun modifyPwdFail(msg: String) = modifyPwdError(msg)
}
