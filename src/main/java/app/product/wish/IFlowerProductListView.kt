/*
 * Callback that hands the implementing view a mutable ArrayList of FlowerProductBean items.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.FlowerProductBean

interface IFlowerProductListView : IBaseView {

    fun getFlowerProductList(productList: ArrayList<FlowerProductBean>)

}
