/*
 * Declares two no-argument favorite callbacks on top of IBaseView.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView

interface IFavoriteView : IBaseView {
    fun addFavorite()
    fun deleteFavorite()
}
