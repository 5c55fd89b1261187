package push

import android.content.Context

/**
 * The app's push settings (debug mode, logging), kept with the application context once init is
 * called. The push service itself is a stand-in that registers nothing.
 */
class PushConfig private constructor() {
    var isDebugMode = false
    var isLogEnabled = false
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = PushConfig()

        @JvmStatic
        fun getInstance(): PushConfig = instance
    }
}
