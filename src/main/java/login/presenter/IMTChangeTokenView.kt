/*
 * View callback through which MTChangeTokenPresenter hands back a token string.
 */
package login.presenter

import com.zentera.brirotro.framework.IBaseView

interface IMTChangeTokenView : IBaseView {
    fun getTokenSuccess(token: String)
}
