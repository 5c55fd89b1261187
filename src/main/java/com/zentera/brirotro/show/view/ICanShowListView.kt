/*
 * View callback for a loaded CanShowBean list; onCanShowListLoaded only forwards to
 * getCanShowListSuccess, which implementers must supply.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.CanShowBean

interface ICanShowListView : IBaseView {
    fun getCanShowListSuccess(ordersCanShow: ArrayList<CanShowBean>)
    fun onCanShowListLoaded(ordersCanShow: ArrayList<CanShowBean>) = getCanShowListSuccess(ordersCanShow)
}
