package com.zentera.common.utils

import android.content.Context
import app.storage.AppInfo
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant

/**
 * The app's version name, and whether it differs from the one the splash last stored.
 */
object VersionUtils {
    @JvmStatic
    fun getVersionName(): String = AppInfo.getVersionName()

    @JvmStatic
    fun getVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun isNewVersion(context: Context): Boolean = SPUtils.getString(Constant.VERSION, "") != getVersionName(context)
}
