/*
 * Immutable snapshot of one upload: its uuid, a status code from the three constants below, and a
 * progress count.
 */
package app.discover.upload

class EBUploadBean {
    companion object {
        const val STATUS_UPLOADING = 0
        const val STATUS_UPLOAD_SUCCESS = 1
        const val STATUS_UPLOAD_ERROR = 2
    }

    val uuid: String
    val status: Int
    val progress: Long

    constructor(uuid: String, status: Int, progress: Long) {
        this.uuid = uuid
        this.status = status
        this.progress = progress
    }
}
