/*
 * Retrofit callback that also receives upload progress as total and bytes sent.
 */
package app.api

import retrofit2.Callback

abstract class ProgressCallback<T> : Callback<T> {
    abstract fun progress(total: Long, progress: Long)
}
