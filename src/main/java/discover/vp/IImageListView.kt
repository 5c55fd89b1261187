/*
 * View callback that receives a loaded list of EvaluateImageBean images on success.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.EvaluateImageBean
import com.zentera.brirotro.framework.IBaseView

interface IImageListView : IBaseView {

    fun getImageListSuccess(imageList: ArrayList<EvaluateImageBean>)
}
