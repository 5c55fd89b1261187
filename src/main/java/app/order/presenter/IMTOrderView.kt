package app.order.presenter

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.MTOrderGroupModel

/**
 * description:  MT订单列表回调
 */
interface IMTOrderView : IBaseView {

    /**
     * 获取订单列表
     */
    fun getMTOrderSuccess(orderGroupList: ArrayList<MTOrderGroupModel>)
}
