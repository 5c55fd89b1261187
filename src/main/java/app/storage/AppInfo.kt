package app.storage

import android.content.pm.PackageInfo

/**
 * This app's version, read from its package.
 */
object AppInfo {
    private fun packageInfo(): PackageInfo {
        val context = AppContextHolder.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }

    @JvmStatic
    fun getVersionName(): String = packageInfo().versionName ?: ""

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo().versionCode

    @JvmStatic
    fun getVersion(): String = getVersionName()

    @JvmStatic
    fun version(): String = getVersionName()
}
