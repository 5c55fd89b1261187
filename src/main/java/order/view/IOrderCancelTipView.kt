package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 取消订单的提醒信息
 */
interface IOrderCancelTipView : IBaseView {

    /**
     * 显示取消订单Tips
     */
    fun riskPrompt(freePledgeTip: String, bindCardTip: String, authTip: String)
}
