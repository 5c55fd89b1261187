/*
 * Adds to IBaseView one method that receives a non-null String message.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IOpenContactView : IBaseView {

    fun openContactSuccess(msg: String)
}
