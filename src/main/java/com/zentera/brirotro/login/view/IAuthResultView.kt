/*
 * View callback that receives an authentication result as an integer status.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

interface IAuthResultView : IBaseView {

    /**
     * 获取认证结果
     */
    fun getAuthResult(status: Int)
}
