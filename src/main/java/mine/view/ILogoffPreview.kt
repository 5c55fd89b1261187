package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.LogoffPreviewBean

/**
 * 注销前检查: the account may be closed (with the preview's tips), or an order is still going on
 * (warning), or a debt is unpaid (error).
 */
interface ILogoffPreview : IBaseView {
    fun getLogoffPreview(logoffPreviewBean: LogoffPreviewBean)

    fun hasOnGoingOrder(msg: String)

    fun hasDebt(msg: String)

    fun showLogoffPreview(logoffPreviewBean: LogoffPreviewBean) = getLogoffPreview(logoffPreviewBean)

    fun showLogoffPreviewWarning(msg: String) = hasOnGoingOrder(msg)

    fun showLogoffPreviewError(msg: String) = hasDebt(msg)
}
