package com.zentera.brirotro.index.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.App
import com.zentera.brirotro.global.GlobalConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.StartRoutes
import testsupport.ServerRule
import java.security.Permission

/** The app opened from the launcher for the first time. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val server = ServerRule()

    private class ExitRefused(val status: Int) : SecurityException("exit($status)")

    @Test
    fun firstRunShowsThePrivacyDialogAndTheSplashLeadsHome() {
        val app = RuntimeEnvironment.getApplication() as App
        // On a device the ad SDK's permission screen sets this; its stand-in shows none.
        app.hasDisplayTTDelegateActivity = true
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tvMsg).text.contains("隐私政策"))

        // The update, config, agreement and splash-ad answers lead on to Home, with the server's texts kept.
        ServerRule.waitFor { splash.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        val agreement = server.area(StartRoutes::class.java).agreement
        assertEquals(agreement.get("privacyAgreement").asString, GlobalConfigHolder.privacyPopupText)

        // Agreeing runs initApp, whose integrity check ends the process before the flag is stored.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitRefused(status)
        })
        try {
            val exit = assertThrows(ExitRefused::class.java) { dialog.findViewById<View>(R.id.tvPositive).performClick() }
            assertEquals(0, exit.status)
        } finally {
            System.setSecurityManager(null)
        }
        assertFalse(SPUtils.getBoolean("agreement", false))
    }
}
