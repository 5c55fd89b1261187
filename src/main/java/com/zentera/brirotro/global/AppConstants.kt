package com.zentera.brirotro.global

/**
 * Where this launch came from, for the order's tracking fields: set when the app is opened from
 * outside (e.g. a WeChat mini program), read when an order is submitted.
 */
object AppConstants {
    @JvmField
    var CHANNEL: String? = null
    @JvmField
    var REFERER: String? = null
    @JvmField
    var SOURCE: String? = null
    @JvmField
    var TRACE_ID: String? = null
    @JvmField
    var USER_ID: String? = null

    /**
     * The launch channel, under the name the stand-alone build sets it by.
     */
    var launchSource: String?
        get() = CHANNEL
        set(value) {
            CHANNEL = value
        }
}
