package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 续租支付结果页
 */
interface IRenewalPayResultView : IBaseView {

    /**
     * 支付结果未知
     */
    fun payResultUnknown()

    /**
     * 支付成功
     */
    fun paySuccess(msg:String)
}
