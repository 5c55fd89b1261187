/*
 * View callback that receives the loaded list of payment method strings.
 */
package order.view

import com.zentera.brirotro.framework.IBaseView

interface IPayMethodView : IBaseView {
    fun getPayMethodSuccess(payMethods: ArrayList<String>)
}
