/*
 * View callback that receives a non-null list of SkinInfoBean entries on success.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.SkinInfoBean
import com.zentera.brirotro.framework.IBaseView

interface ISkinInfoView : IBaseView{

    fun getSkinInfoSuccess(skinInfoList: ArrayList<SkinInfoBean>)
}
