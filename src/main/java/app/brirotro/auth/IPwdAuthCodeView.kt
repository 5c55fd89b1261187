/*
 * View callback reporting that an auth code was sent successfully.
 */
package app.brirotro.auth

import com.zentera.brirotro.framework.IBaseView

interface IPwdAuthCodeView : IBaseView {

    fun sendAuthCodeSuccess()
}
