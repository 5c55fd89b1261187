/*
 * Adds to IBaseView one method that receives a whole BillListBean rather than a list.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.BillListBean

interface IBalanceView : IBaseView {

    fun getBillListSuccess(billListBean: BillListBean)
}
