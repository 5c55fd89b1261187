/*
 * Success callback that carries an ArrayList of NewProductBean items to the view.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.NewProductBean

interface INewProductListView : IBaseView {
    fun getNewProductListSuccess(productList : ArrayList<NewProductBean>)
}
