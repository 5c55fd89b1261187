/*
 * Receives the WishPreviewBean that WishPreviewPresenter parses from a successful response.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.WishPreviewBean

interface IWishPreviewView : IBaseView {
    fun getWishPreview(wishPreviewBean: WishPreviewBean)
}
