package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.AppointPreBean

/**
 * describe: 预约预览页兴趣页
 */
interface IAppointPreView: IBaseView {

    /**
     * 预约预览页信息获取成功
     */
    fun appointPreSuccess(appointPreBean: AppointPreBean)

}
