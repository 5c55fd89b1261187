/*
 * View callbacks for a skin-analysis result: a URL or an unknown outcome.
 */
package skin.vp

import com.zentera.brirotro.framework.IBaseView

interface ISkinAnalyzeResultView: IBaseView {
    fun getResultSuccess(url: String)
    fun unknownResult()
}
