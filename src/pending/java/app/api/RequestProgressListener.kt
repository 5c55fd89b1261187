/*
 * Request listener that also receives progress as total and bytes done.
 */
package app.api

interface RequestProgressListener: RequestListener {
    fun progress(total: Long, progress: Long)
}
