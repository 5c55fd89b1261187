package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.CalendarPreviewBean

/**
 * describe: 订单日租预览页
 *
 */
interface IOrderCalendarView : IBaseView {


    /**
     * 获取日历预览成功
     */
    fun getCalendarPreviewSuccess(calendarPreviewBean: CalendarPreviewBean)
}
