/*
 * Adds to IBaseView two methods: refundSuccess takes no parameters and refundPart takes a String
 * message.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IRefundView : IBaseView {

    fun refundSuccess()

    fun refundPart(msg: String)

}
