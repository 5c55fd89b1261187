/*
 * View callback that receives a VideoSimpleBean list after a successful MyUGC load.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.framework.IBaseView

interface IMyUGCView : IBaseView {

    fun getMyUGCSuccess(ugcList: ArrayList<VideoSimpleBean>)

}
