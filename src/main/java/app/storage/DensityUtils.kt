package app.storage

import android.content.Context

/**
 * dp to pixels, rounded, with the given context's display or the application's.
 */
object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(AppContextHolder.getContext(), dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)
}
