/*
 * View callbacks for the two outcomes of a debt payment: error or success.
 */
package view

import com.zentera.brirotro.framework.IBaseView

interface IDebtPayResultView : IBaseView {
    fun payError()
    fun paySuccess()
}
