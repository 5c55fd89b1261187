package app.storage

import android.content.Context
import android.support.annotation.StringRes
import android.text.TextUtils
import android.widget.Toast

/**
 * Short toasts, from a text or a string resource; without a context the application's is used.
 * An empty text shows nothing.
 */
object ToastUtils {
    @JvmStatic
    fun show(msg: CharSequence?) = show(AppContextHolder.getContext(), msg)

    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppContextHolder.getContext(), resId)

    @JvmStatic
    fun show(context: Context, msg: CharSequence?) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun show(context: Context, @StringRes resId: Int) = show(context, context.getString(resId))

    @JvmStatic
    fun showToast(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToast(context: Context, msg: CharSequence?) = show(context, msg)

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int) = show(context, resId)

    @JvmStatic
    fun showToastRes(context: Context, @StringRes resId: Int) = show(context, resId)
}
