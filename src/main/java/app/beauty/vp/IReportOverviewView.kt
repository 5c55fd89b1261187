/*
 * View contract for the skin report overview: either the parsed report or a no-report state.
 */
package app.beauty.vp

import com.zentera.brirotro.beauty.bean.SkinReportOverviewModel
import com.zentera.brirotro.framework.IBaseView

interface IReportOverviewView : IBaseView {
    fun showReportOverview(reportOverviewModel : SkinReportOverviewModel)
    fun showNoReport()
}
