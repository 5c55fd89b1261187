package com.zentera.common.utils

import android.util.Log

/**
 * The app's log lines, under one tag.
 */
object GoldenLogger {
    private const val TAG = "GoldenLogger"

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun warn(msg: String?) {
        Log.w(TAG, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) {
        Log.d(TAG, msg.toString())
    }
}
