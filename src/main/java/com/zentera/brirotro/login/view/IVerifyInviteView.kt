package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

/**
 * View callbacks for invite verification: a used-code message, or success with a skipIdCard value.
 */
interface IVerifyInviteView : IBaseView {

    fun inviteCodeUsed(msg: String)

    fun verifyInviteSuccess(msg: String, skipIdCard: Int)
}
