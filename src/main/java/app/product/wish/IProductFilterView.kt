/*
 * Success callback that carries a FilterListBean to the implementing view.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.FilterListBean

interface IProductFilterView : IBaseView {

    fun getFilterSuccess(filter: FilterListBean)

}
