/*
 * View callback for a ShowOrderBean list, with onShowOrderListLoaded forwarding to
 * getShowOrderListSuccess.
 */
package com.zentera.brirotro.show.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.ShowOrderBean

interface IShowOrderListView : IBaseView {
    /**
     * Has an empty default body, so an implementer that does not override it drops the list.
     */
    fun getShowOrderListSuccess(orderShowList: ArrayList<ShowOrderBean>){}
    fun onShowOrderListLoaded(orderShowList: ArrayList<ShowOrderBean>) = getShowOrderListSuccess(orderShowList)
}
