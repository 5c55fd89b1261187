/*
 * Callback through which a view receives a FlowerHeaderModel; extends IBaseView.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.FlowerHeaderModel

interface IFlowerHeaderView : IBaseView {
    fun getFlowerHeaderSuccess(flowerHeaderModel: FlowerHeaderModel)

}
