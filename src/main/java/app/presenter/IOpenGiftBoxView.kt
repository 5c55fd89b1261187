/*
 * Declares the callback that receives the parsed result of opening a gift box.
 */
package app.presenter

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.OpenGiftBean

interface IOpenGiftBoxView : IBaseView {
    fun openGiftBoxSuccess(openGiftBean: OpenGiftBean)
}
