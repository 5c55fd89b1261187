/*
 * View callback that receives the fetched follow list as ConcernBean items.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.ConcernBean
import com.zentera.brirotro.framework.IBaseView

interface IConcernListView : IBaseView {

    fun getConcernListSuccess(concernList: ArrayList<ConcernBean>)

}
