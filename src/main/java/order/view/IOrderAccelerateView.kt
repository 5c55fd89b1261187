package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 订单加速接口
 */
interface IOrderAccelerateView : IBaseView {

    /**
     * 加速成功
     */
    fun accelerateSuccess(msg: String)
}
