package toast

import app.storage.ToastUtils

/**
 * Toasts under the names some screens use (see app.storage.ToastUtils).
 */
object ToastHelper {
    @JvmStatic
    fun show(msg: CharSequence?) = ToastUtils.show(msg)
}

object Toaster {
    @JvmStatic
    fun show(msg: CharSequence?) = ToastUtils.show(msg)
}
