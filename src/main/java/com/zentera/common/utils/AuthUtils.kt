package com.zentera.common.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the apps that sign-in, payment and shopping links hand over to are installed:
 * WeChat, Alipay and JD.
 */
object AuthUtils {
    private const val WECHAT = "com.tencent.mm"
    private const val ALIPAY = "com.eg.android.AlipayGphone"
    private const val JD = "com.jingdong.app.mall"

    /** WeChat, under the name some callers use: AuthUtils.wxInstalled.isInstalled(context). */
    object WxInstalled {
        @JvmStatic
        fun isInstalled(context: Context): Boolean = installed(context, WECHAT)
    }

    @JvmStatic
    val wxInstalled = WxInstalled

    @JvmStatic
    fun isInstalled(context: Context): Boolean = installed(context, WECHAT)

    @JvmStatic
    fun wxInstalled(context: Context): Boolean = installed(context, WECHAT)

    @JvmStatic
    fun isAliInstalled(context: Context): Boolean = installed(context, ALIPAY)

    @JvmStatic
    fun isJdAppInstalled(context: Context): Boolean = installed(context, JD)

    private fun installed(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
