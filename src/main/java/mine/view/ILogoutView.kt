/*
 * Adds to IBaseView one method whose message argument may be null, so implementers must handle
 * null.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface ILogoutView : IBaseView {

    fun logoutSuccess(msg:String?)
}
