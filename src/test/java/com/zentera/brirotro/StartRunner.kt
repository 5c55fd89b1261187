package com.zentera.brirotro

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.global.App
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.activity.SplashActivity
import com.zentera.common.utils.SchemeRouter
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule

/**
 * The start (README, "Start"), not a test: Robolectric is the host. It starts the server stand-in
 * on 127.0.0.1 (TestApp, before the real App is created), launches SplashActivity as the launcher
 * does and, the integrity check in initApp staying in force, lets the splash's own requests lead
 * on to HomeActivity, then opens one screen of each area through the app's links; it prints each
 * screen it reaches with its visible texts.
 * Run: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    @get:Rule
    val server = ServerRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        println("== server stand-in at ${server.server().baseUrl()}, application ${app.javaClass.superclass.name}")
        // On a device the ad SDK's permission screen sets this, which lets the splash send its requests.
        app.hasDisplayTTDelegateActivity = true
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        show(splash)
        ServerRule.waitFor(30_000) { splash.isFinishing }

        val next = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        settle()
        show(home)
        // From the home screen, one screen of each area through the app's own links.
        for (path in WALK) {
            SchemeRouter.open(home, "brirotro://trytryapp.zentera.com$path")
            val intent = shadowOf(home).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val screen = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            show(screen)
        }
    }

    /** Lets the screen's requests answer. */
    private fun settle() {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun show(activity: Activity) {
        println("== screen ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing && shown.add(it) }) {
            println("== dialog over ${activity.javaClass.simpleName}")
            texts(dialog.window!!.decorView).forEach { println("   $it") }
        }
    }

    private val shown = HashSet<Dialog>()

    private val WALK = listOf("/product/brandProduct?filters=brand%253Aaurelle&brandName=Aurelle", "/login", "/profile/coupon", "/college",
            "/ugc/videos_like", "/profile/flowerAndWaterLog", "/mtmz/order/list")

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().trim().replace("\n", "\n   ")).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
