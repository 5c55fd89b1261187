package com.zentera.common.navigation

import android.content.Context
import android.content.Intent
import com.zentera.brirotro.push.PushBean
import com.zentera.common.utils.SchemeRouter

/**
 * Opens what a push leads to. A tapped notification (fromPush) starts the app as its launcher
 * does, at the splash, with "fromPush" and the "pushBean": the splash hands the bean on to the home
 * screen, which opens it. Otherwise the bean is opened at once (SchemeRouter.navigate).
 */
object PushNavigator {
    private const val SPLASH_ACTIVITY = "com.zentera.brirotro.index.activity.SplashActivity"

    fun handlePush(context: Context, fromPush: Boolean, pushBean: PushBean?): Boolean {
        if (!fromPush) {
            return SchemeRouter.navigate(context, pushBean)
        }
        val intent = Intent().setClassName(context, SPLASH_ACTIVITY)
            .putExtra("fromPush", true)
            .putExtra("pushBean", pushBean)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
