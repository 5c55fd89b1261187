/*
 * Wraps another request body so that its upload reports progress. writeTo sends the bytes through
 * a counting sink, which calls the callback with the total length and the bytes written so far
 * after each write. Length and content type are passed through from the wrapped body.
 */
package app.api

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class FileRequestBody<T> constructor(requestBody: RequestBody, callback: ProgressCallback<T>) : RequestBody() {
    private var requestBody: RequestBody? = null
    private var callback: ProgressCallback<T>? = null
    private var bufferedSink: BufferedSink? = null

    init {
        this.requestBody = requestBody
        this.callback = callback
    }

    override fun contentLength(): Long {
        return if (requestBody!= null) {requestBody!!.contentLength()} else -1
    }

    override fun contentType(): MediaType? {
        return if (requestBody!= null) {requestBody!!.contentType()} else null
    }

    override fun writeTo(sink: BufferedSink) {
        // A new counting sink is built on each writeTo, so a retried upload starts counting from
        // zero again.
        bufferedSink = Okio.buffer(countingSink(sink))
        requestBody?.writeTo(bufferedSink!!)
        // Pushes the last buffered bytes down to the counting sink, so the final progress call
        // reaches the full length.
        bufferedSink?.flush()
    }

    // Wraps the sink so that every write reports the upload progress to the callback
    private fun countingSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var bytesWritten = 0L
            var contentLength = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // The length is read on the first write only; a body that reports -1 keeps -1 as
                // the total.
                if (contentLength == 0L) {
                    contentLength = this@FileRequestBody.contentLength();
                }
                bytesWritten += byteCount;
                if (callback != null) callback?.progress(contentLength, bytesWritten)
            }
        }
    }
}
