package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.BuyoutPreviewBean

/**
 * describe:买断预览页接口
 */
interface IBuyoutPreView : IBaseView {

    /**
     * 获取买断预览页信息成功
     */
    fun getBuyoutPreViewSuccess(buyoutPreviewBean: BuyoutPreviewBean)
}
