/*
 * View callbacks for a charge request: one delivers the charge string, the other fires after
 * payment succeeds.
 */
package order.view

import com.zentera.brirotro.framework.IBaseView

interface IPayChargeView : IBaseView {
    fun getPayChargeSuccess(chargeStr: String, needAssociateMobile: String)
    fun paySuccess(needAssociateMobile: String)
}
