package app.storage

import android.content.Context

/**
 * The application context, under the name the request headers use.
 */
object AppUtils {
    @JvmStatic
    fun getAppContext(): Context = AppContextHolder.getContext()
}
