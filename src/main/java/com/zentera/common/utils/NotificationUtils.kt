package com.zentera.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat

/**
 * Whether the user allows this app's notifications, and the system page to allow them. From an
 * Activity the page is started for a result under REQUEST_CODE.
 */
object NotificationUtils {
    const val REQUEST_CODE = 10601
    const val REQUEST_CODE_NOTIFY = REQUEST_CODE

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun isEnabled(context: Context): Boolean = isNotificationEnabled(context)

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean = isNotificationEnabled(context)

    @JvmStatic
    fun openSettings(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        if (context is Activity) {
            context.startActivityForResult(intent, REQUEST_CODE)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    @JvmStatic
    fun openNotificationSettings(context: Context) = openSettings(context)

    @JvmStatic
    fun openNotificationSetting(context: Context) = openSettings(context)
}
