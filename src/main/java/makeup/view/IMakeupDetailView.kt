/*
 * View callback that receives the parsed makeup detail model.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.makeup.bean.MakeupDetailModel

interface IMakeupDetailView : IBaseView {
    fun getMakeupDetailSuccess(makeupDetail: MakeupDetailModel)
}
