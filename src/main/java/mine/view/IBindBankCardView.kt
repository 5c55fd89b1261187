/*
 * Adds to IBaseView two methods, bindBankCardSuccess and smsError, and each takes a non-null
 * String message.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IBindBankCardView : IBaseView {

    fun bindBankCardSuccess(msg: String)

    fun smsError(msg: String)
}
