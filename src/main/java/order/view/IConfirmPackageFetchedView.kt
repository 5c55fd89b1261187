package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 修改提货状态结果接口
 *
 */
interface IConfirmPackageFetchedView : IBaseView {

    /**
     * 修改订单状态成功
     */
    fun changeOrderStatusSuccess()
}
