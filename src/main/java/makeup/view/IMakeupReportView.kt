/*
 * View callbacks for the makeup report: one for a parsed report and one for no report.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.makeup.bean.MakeupReportModel

interface IMakeupReportView : IBaseView {
    fun noReport()

    fun getMakeupReport(makeupReportBean: MakeupReportModel)
}
