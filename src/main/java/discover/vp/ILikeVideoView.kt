/*
 * View callback for liked videos, where the list passed in may be null.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.VideoSimpleBean
import com.zentera.brirotro.framework.IBaseView

interface ILikeVideoView : IBaseView {

    fun getLikeVideosSuccess(likeVideos: ArrayList<VideoSimpleBean>?)

}
