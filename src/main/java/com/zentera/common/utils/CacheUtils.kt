package com.zentera.common.utils

import android.content.Context
import android.content.SharedPreferences
import app.storage.AppContextHolder
import com.zentera.brirotro.global.Constant

/**
 * Key-value cache in the app's preferences file (the one App opens with init; the same file as
 * SPUtils). Values keep their type: put stores a String, Long, Int, Float or Boolean as such.
 */
object CacheUtils {
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context, name: String) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun prefs(): SharedPreferences = preferences
            ?: AppContextHolder.getContext().getSharedPreferences(Constant.SP_KEY, Context.MODE_PRIVATE).also { preferences = it }

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            null -> editor.remove(key)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The stored string, or null when the key is absent.
     */
    @JvmStatic
    fun get(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun getString(key: String): String? = get(key)

    @JvmStatic
    fun getString(key: String, defValue: String): String = prefs().getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String) = put(key, value)

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = prefs().getLong(key, defValue)

    @JvmStatic
    fun putLong(key: String, value: Long) = put(key, value)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = put(key, value)

    @JvmStatic
    fun getFloat(key: String, defValue: Float): Float = prefs().getFloat(key, defValue)

    @JvmStatic
    fun putFloat(key: String, value: Float) = put(key, value)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    /**
     * The time stored for a key (e.g. when a menu entry was last seen).
     */
    @JvmStatic
    fun getTime(key: String, defValue: Long): Long = getLong(key, defValue)

    @JvmStatic
    fun saveTime(key: String, time: Long) = putLong(key, time)

    /**
     * Adds text to the end of the stored string (a missing key counts as "").
     */
    @JvmStatic
    fun append(key: String, value: String) = put(key, getString(key, "") + value)

    @JvmStatic
    fun appendString(key: String, value: String) = append(key, value)

    @JvmStatic
    fun remove(key: String) = prefs().edit().remove(key).apply()
}
