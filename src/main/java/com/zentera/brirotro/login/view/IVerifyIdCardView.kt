/*
 * View callbacks for ID card verification: success, or hasOccupy with a message.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

interface IVerifyIdCardView : IBaseView {
    fun verifyIdCardSuccess()

    fun hasOccupy(msg: String)
}
