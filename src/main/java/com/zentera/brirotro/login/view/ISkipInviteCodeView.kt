/*
 * View callback for skipping the invite code, with toast text that may be null.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

interface ISkipInviteCodeView : IBaseView {
    fun skipInviteCodeSuccess(skipToast: String?)
}
