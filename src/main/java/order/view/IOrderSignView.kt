package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 确认收货接口
 *
 */
interface IOrderSignView : IBaseView {

    /**
     * 收货成功
     */
    fun signSuccess(msg: String)
}
