package app.discover.upload

import app.storage.AppContextHolder
import discover.vp.IUploadVideoView
import discover.vp.UploadVideoPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 上传一个视频文件，在上传线程上执行，进度和结果以 EBUploadBean 发出
 */
class VideoUploadTask(private val uuid: String, private val path: String) : Runnable, IUploadVideoView {

    private var sent = 0L

    override fun run() {
        UploadVideoPresenter(AppContextHolder.getContext(), this).uploadVideo(false, path, uuid)
    }

    override fun updateProgress(progress: Long, total: Long) {
        sent = progress
        EventBus.getDefault().post(EBUploadBean(uuid, EBUploadBean.STATUS_UPLOADING, progress))
    }

    override fun uploadVideoSuccess() {
        EventBus.getDefault().post(EBUploadBean(uuid, EBUploadBean.STATUS_UPLOAD_SUCCESS, sent))
    }

    override fun dataError(apiName: String, msg: String?) {
        EventBus.getDefault().post(EBUploadBean(uuid, EBUploadBean.STATUS_UPLOAD_ERROR, sent))
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
