/*
 * Process-wide upload queue: each queued model is recorded in uploadList, its size is added to
 * fileSize, and a VideoUploadTask for it runs on a single worker thread, so uploads run one at a
 * time in submission order.
 */
package app.discover.upload

import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VideoUploadUtils {
    companion object {
        var uploadList = ArrayList<VideoUploadDBModel>()
        private val uploadVideoThreadPool = Executors.newSingleThreadExecutor()
        var fileSize = 0L
        var hasUploadSize = 0L

        /**
         * Synchronized on the companion so that concurrent callers cannot interleave the list add
         * and the size sum.
         */
        @Synchronized
        fun uploadVideo(uploadVideoModel: VideoUploadDBModel) {
            uploadList.add(uploadVideoModel)
            fileSize += uploadVideoModel.size
            uploadVideoThreadPool.submit(VideoUploadTask(uploadVideoModel.uuid, uploadVideoModel.path))
        }

        fun upload(uploadVideoModel: VideoUploadDBModel) = uploadVideo(uploadVideoModel)

        fun addUpload(uploadVideoModel: VideoUploadDBModel) = uploadVideo(uploadVideoModel)

        fun addUploadTask(uploadVideoModel: VideoUploadDBModel) = uploadVideo(uploadVideoModel)

        fun reset() {
            fileSize = 0
            hasUploadSize = 0
            uploadList.clear()
        }
    }
}
