/*
 * View callback for a product's ShowOrderProductBean result.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.ShowOrderProductBean

interface IProductShowOrderListView : IBaseView {
    fun getProductShowOrderListSuccess(orderShowListModel: ShowOrderProductBean)
    /**
     * Delegates unchanged, so implementers only need to supply getProductShowOrderListSuccess.
     */
    fun onProductShowOrderListLoaded(orderShowListModel: ShowOrderProductBean) = getProductShowOrderListSuccess(orderShowListModel)
}
