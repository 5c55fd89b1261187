package com.zentera.common.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel: a value set at run time (the stored channel), else the manifest's
 * meta-data of that name, else "".
 */
object ChannelUtils {
    private val values = HashMap<String, String>()

    @JvmStatic
    fun setValue(context: Context, key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    @JvmStatic
    fun getValue(context: Context, key: String): String {
        values[key]?.let { return it }
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString() ?: ""
    }

    @JvmStatic
    fun getChannel(context: Context, key: String): String = getValue(context, key)
}
