/*
 * Adds to IBaseView one method that receives the token as a non-null String.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IAuthTokenView : IBaseView {

    fun getTokenSuccess(token: String)
}
