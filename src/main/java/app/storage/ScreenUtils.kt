package app.storage

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Screen, status bar and navigation bar sizes in pixels.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(): Int = getScreenWidth(AppContextHolder.getContext())

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHeight(): Int = getScreenHeight(AppContextHolder.getContext())

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimension(context, "status_bar_height")

    @JvmStatic
    fun getStatusBarHeight(): Int = getStatusBarHeight(AppContextHolder.getContext())

    @JvmStatic
    fun getStatusHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimension(context, "navigation_bar_height")

    /**
     * The full display height, bars included.
     */
    @JvmStatic
    fun getVirtualHeight(): Int {
        val context = AppContextHolder.getContext()
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    private fun dimension(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
