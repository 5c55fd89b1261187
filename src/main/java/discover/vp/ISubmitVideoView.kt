/*
 * View callback signalled, with no data, when video info submission succeeds.
 */
package discover.vp

import com.zentera.brirotro.framework.IBaseView

interface ISubmitVideoView : IBaseView {

    fun submitVideoInfoSuccess()
}
