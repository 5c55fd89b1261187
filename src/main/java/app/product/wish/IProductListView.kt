/*
 * Two success callbacks: one takes lists of ProductListInfoResp.ProductBean, the other takes lists
 * of its BuyProductBean.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.ProductListInfoResp

interface IProductListView : IBaseView{
    fun getProductListSuccess(productList : ArrayList<ProductListInfoResp.ProductBean>)
    fun getBuyProductListSuccess(productList : ArrayList<ProductListInfoResp.BuyProductBean>)
}
