/*
 * View callback that gives a video id with its share data, which may be null.
 */
package discover.vp

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.wxapi.bean.ShareBean

interface IVideoShareInfoView : IBaseView {

    fun getVideoShareInfoSuccess(videoId: Long, shareBean: ShareBean?)

}
