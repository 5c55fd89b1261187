/*
 * Success callback that carries one ProductDetailBean to the implementing view, extending
 * IBaseView.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.ProductDetailBean

interface IProductDetailView : IBaseView{
	fun getProductDetailSuccess(productDetailBean : ProductDetailBean)
}
