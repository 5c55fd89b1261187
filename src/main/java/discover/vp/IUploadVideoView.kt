package discover.vp

import com.zentera.brirotro.framework.IBaseView

interface IUploadVideoView : IBaseView {
    /**
     * progress bytes of total have been sent.
     */
    fun updateProgress(progress: Long, total: Long)

    fun uploadVideoSuccess()
}
