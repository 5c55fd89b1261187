/*
 * View callback signalled, with no data, when skin info submission succeeds.
 */
package discover.vp

import com.zentera.brirotro.framework.IBaseView

interface ISubmitSkinView : IBaseView {

    fun submitSkinInfoSuccess()
}
