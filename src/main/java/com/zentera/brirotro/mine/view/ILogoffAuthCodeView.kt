/*
 * Adds one callback that signals an auth code was sent, and it carries no data.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 注销
 */
interface ILogoffAuthCodeView : IBaseView {
    fun sendAuthCodeSuccess()
}
