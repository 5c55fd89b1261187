package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.OrderDetail

/**
 * describe:订单详情信息
 */
interface IOrderDetailView : IBaseView {

    /**
     * 获取订单详情数据成功
     */
    fun getOrderDetailSuccess(orderDetailBean: OrderDetail)
}
