package com.zentera.common.utils

import android.content.Context

/**
 * The device's network type in lower case ("wifi", "4g", "3g", "2g", "none"...) and Android id
 * under the names the analytics and the web bridge use.
 */
object NetworkTypeHelper {
    @JvmStatic
    fun getNetworkType(context: Context): String = NetworkUtils.getNetworkType(context).lowercase()

    @JvmStatic
    fun getAndroidId(context: Context): String = DeviceUtils.getAid(context)

    @JvmStatic
    fun getAID(context: Context): String = getAndroidId(context)
}
