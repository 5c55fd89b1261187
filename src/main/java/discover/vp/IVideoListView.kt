/*
 * View callback that receives a successfully loaded list of VideoBean items.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.VideoBean
import com.zentera.brirotro.framework.IBaseView

interface IVideoListView : IBaseView {

    fun getVideoListSuccess(videoList: ArrayList<VideoBean>)

}
