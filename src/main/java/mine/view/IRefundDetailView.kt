/*
 * Adds to IBaseView one method, named only success, that receives an ArrayList of RefundBean.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.RefundBean

interface IRefundDetailView : IBaseView {

    fun success(refundList: ArrayList<RefundBean>)

}
