package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.OrderListRespBean

/**
 * describe: 订单列表接口
 */
interface IOrderListView : IBaseView {

    /**
     * 获取订单列表成功
     */
    fun getOrderListSuccess(orders: ArrayList<OrderListRespBean.OrderBean>)
}
