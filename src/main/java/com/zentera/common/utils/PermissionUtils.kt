/*
 * Wraps Android runtime permission checks and requests, plus the draw-over-other-apps check.
 * checkPermission only answers. checkPermissionApply and its aliases call it and, when it says no,
 * open the system request dialog, so their return value is the state before the user answers.
 * checkPermissionWindow uses the API level and, below Android N, RomUtils' MIUI detection to
 * decide whether to ask Settings at all.
 */
package com.zentera.common.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker

class PermissionUtils {
    companion object {
        const val PERMISSION_CAMERA: Int = 1000
        const val PERMISSION_CONTACTS: Int = 1001
        const val PERMISSION_EXTERNAL_STORAGE: Int = 1002
        const val PERMISSION_PHONE_STATE: Int = 1003
        const val PERMISSION_SYSTEM_ALERT_WINDOW: Int = 1004
        /**
         * Below API 23 permissions are granted at install time, so the result stays true without
         * any query. Apps targeting below M go through PermissionChecker, which also looks at the
         * app-op state the user can toggle; newer targets use the plain ContextCompat check.
         */
        fun checkPermission(context: Context, permission: String): Boolean {
            var result = true
            if (Build.VERSION.SDK_INT >= 23) {
                val targetSdkVersion: Int
                targetSdkVersion = context.applicationInfo.targetSdkVersion
                result = if (targetSdkVersion < Build.VERSION_CODES.M) {
                    PermissionChecker.checkSelfPermission(
                        context,
                        permission
                    ) == PermissionChecker.PERMISSION_GRANTED
                } else {
                    ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }
            return result
        }

        fun checkPermissionApply(activity: Activity, permission: String, code: Int): Boolean {
            val granted = checkPermission(
                activity,
                permission
            )
            if (!granted) {
                ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
            }
            return granted
        }

        /**
         * The forms the screens call: check, and ask when not granted; the answer comes to
         * onRequestPermissionsResult under code.
         */
        fun requestPermission(activity: Activity, permission: String, code: Int) = checkPermissionApply(activity, permission, code)

        fun checkAndRequest(activity: Activity, permission: String, code: Int) = checkPermissionApply(activity, permission, code)

        fun checkAndRequestPermission(activity: Activity, permission: String, code: Int) = checkPermissionApply(activity, permission, code)

        /**
         * Shares the name checkPermission with the two-argument form, but this three-argument
         * overload also requests the permission when it is missing.
         */
        fun checkPermission(activity: Activity, permission: String, code: Int) = checkPermissionApply(activity, permission, code)

        /**
         * Whether the app may draw over other apps (the settings page returns to onActivityResult).
         */
        fun hasPermission(context: Activity) = checkPermissionWindow(context)

        fun hasSystemAlertWindow(context: Activity) = checkPermissionWindow(context)

        fun checkPermissionWindow(context: Activity): Boolean {
            var isAllow = true
            // Below Android N only MIUI 8 or later on API 23 or above is queried, and every other
            // older device is taken as allowed. For example, API 22 on MIUI 9 returns true with no
            // check, since canDrawOverlays exists only from API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (RomUtils.isMiUI() && RomUtils.getMiUIVersion() >= 8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isAllow = Settings.canDrawOverlays(context)
                } else {
                    isAllow = true
                }
            } else {
                isAllow = Settings.canDrawOverlays(context)
            }
            return isAllow
        }
    }
}
