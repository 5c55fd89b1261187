package com.zentera.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID

/**
 * What the request headers say about the device: ids, model, screen, SIM and network.
 */
object DeviceUtils {
    /**
     * The Android id, or a random id kept in the preferences when there is none.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val aid = getAid(context)
        if (aid.isNotEmpty()) return aid
        val stored = CacheUtils.get("deviceUuid")
        if (!stored.isNullOrEmpty()) return stored
        return UUID.randomUUID().toString().also { CacheUtils.putString("deviceUuid", it) }
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAid(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getProduct(): String = Build.PRODUCT ?: ""

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Width*height in pixels, e.g. "1080*2340".
     */
    @JvmStatic
    fun getResolution(context: Context): String = "${getScreenWidth(context)}*${getScreenHeight(context)}"

    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    @JvmStatic
    fun getSimState(context: Context): Int = telephony(context)?.simState ?: TelephonyManager.SIM_STATE_UNKNOWN

    /**
     * The operator's name, or "?" without one.
     */
    @JvmStatic
    fun getCarrierName(context: Context): String = telephony(context)?.networkOperatorName?.takeIf { it.isNotEmpty() } ?: "?"

    @JvmStatic
    fun getMcc(context: Context): String = telephony(context)?.networkOperator?.takeIf { it.length >= 3 }?.substring(0, 3) ?: ""

    @JvmStatic
    fun getMnc(context: Context): String = telephony(context)?.networkOperator?.takeIf { it.length > 3 }?.substring(3) ?: ""

    @JvmStatic
    fun getNetworkType(context: Context): String = NetworkUtils.getNetworkType(context)
}
