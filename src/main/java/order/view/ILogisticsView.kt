package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.LogisticsRespBean

/**
 * describe: 物流查看
 */
interface ILogisticsView :IBaseView {

    /**
     * 获取物流成功
     */
    fun getLogisticsSuccess(logisticsListResp:LogisticsRespBean)
}
