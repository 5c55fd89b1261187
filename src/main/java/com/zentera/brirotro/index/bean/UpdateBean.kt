package com.zentera.brirotro.index.bean

/**
 * The latest version (GET system/version): an update is offered when versionCode is above the
 * installed one, and forced when the installed one is at or below minVersion; url is the APK.
 */
class UpdateBean(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val minVersion: Int = 0,
    val desc: String? = null,
    val url: String? = null
)
