/*
 * View callback invoked when a wish request succeeds, with no payload.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView

interface IMakeupWishView : IBaseView {
    fun wishSuccess()
}
