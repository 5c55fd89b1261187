/*
 * Adds to IBaseView one method that receives a non-null tip String.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IWithdrawView : IBaseView {

    fun withDrawSuccess(tip: String)
}
