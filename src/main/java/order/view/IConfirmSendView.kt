package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 确认发货接口
 *
 */
interface IConfirmSendView : IBaseView {

    /**
     * 发货成功
     */
    fun confirmSendSuccess()
}
