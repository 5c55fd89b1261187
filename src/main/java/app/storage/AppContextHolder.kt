package app.storage

import android.content.Context

/**
 * The application context for code that has no screen at hand; App.onCreate calls init first.
 */
object AppContextHolder {
    @JvmStatic
    lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext

    @JvmStatic
    fun get(): Context = appContext
}
