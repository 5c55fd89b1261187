/*
 * View callback that receives the loaded list of makeup items.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.makeup.bean.MakeupBean

interface IMakeupListView : IBaseView {
    fun getMakeupListSuccess(makeupList: ArrayList<MakeupBean>)
}
