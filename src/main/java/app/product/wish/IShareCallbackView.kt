/*
 * No-argument callback that ShareCallbackPresenter calls when the share request returns code 0.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView

interface IShareCallbackView : IBaseView {
    fun shareCallback()
}
