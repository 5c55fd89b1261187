/*
 * Adds to IBaseView two methods: authResultSuccess takes a String message and authResultDoing
 * takes no parameters.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IPreAuthResultView : IBaseView {

    fun authResultSuccess(msg: String)

    fun authResultDoing()
}
