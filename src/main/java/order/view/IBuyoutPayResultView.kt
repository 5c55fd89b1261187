package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe:买断结果页
 */
interface IBuyoutPayResultView : IBaseView {

    /**
     * 支付结果未知
     */
    fun buyoutResultUnknown()

    /**
     * 支付成功
     */
    fun buyoutResultSuccess()
}
