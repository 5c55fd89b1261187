package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.MyAppointBean

/**
 * describe:我的预约
 */
interface IMyAppointView : IBaseView {

    /**
     * 我的预约页信息获取成功
     */
    fun myAppointSuccess(myAppointBean: MyAppointBean)
}
