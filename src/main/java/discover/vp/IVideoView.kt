/*
 * View callback that receives a single loaded VideoBean on success.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.VideoBean
import com.zentera.brirotro.framework.IBaseView

interface IVideoView : IBaseView {

    fun getVideoSuccess(videoBean: VideoBean)

}
