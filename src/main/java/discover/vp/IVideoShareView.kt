/*
 * View callback that passes a target URL and a message after a share succeeds.
 */
package discover.vp

import com.zentera.brirotro.framework.IBaseView

interface IVideoShareView : IBaseView {
    fun shareSuccess(targetUrl: String, msg: String)

}
