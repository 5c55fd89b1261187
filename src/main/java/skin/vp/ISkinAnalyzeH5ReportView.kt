/*
 * View callbacks receiving either an H5 report link or a failure signal.
 */
package skin.vp

import com.zentera.brirotro.framework.IBaseView

interface ISkinAnalyzeH5ReportView: IBaseView {
    fun getH5ReportSuccess(url: String)
    fun getH5ReportError()
}
