/*
 * View callback that receives the debt total bean once the list request succeeds.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.DebtTotalBean

interface IDebtListView : IBaseView {
    fun getDebtListSuccess(debtTotal:DebtTotalBean)
}
