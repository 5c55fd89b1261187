/*
 * Receives a DebtPayBean charge result, plus a hasPay signal that takes no arguments.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.DebtPayBean

interface IDebtPayView : IBaseView {
    fun getPayChargeSuccess(debtPayBean:DebtPayBean)
    fun hasPay()
}
