package app.order.presenter

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.OrderTabListBean

/**
 * description:  订单页导航
 */
interface IOrderTabView : IBaseView {

    /**
     * 获取导航标签成功
     */
    fun getSuccess(tabListModel: OrderTabListBean)
}
