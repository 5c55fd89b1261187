/*
 * View callbacks for a payment result that either succeeded or is still unknown.
 */
package order.view

import com.zentera.brirotro.framework.IBaseView

interface IPayResultView : IBaseView {
    fun getPayResultSuccess()
    fun getPayResultUnknown()
}
