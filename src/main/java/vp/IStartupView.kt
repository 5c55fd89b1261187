/*
 * Callback contract through which StartupPresenter delivers the parsed startup response.
 */
package vp

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.StartupModel

interface IStartupView : IBaseView {
    fun getStartupInfoSuccess(startupModel: StartupModel)
}
