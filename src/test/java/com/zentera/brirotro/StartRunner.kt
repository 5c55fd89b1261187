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
 * on to HomeActivity; it prints each screen it reaches with its visible texts.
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
        // Created, started and resumed but not drawn: Robolectric's frames of its blur view never settle.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).create().start().postCreate(null).resume().get()
        // Let the home screen's requests answer.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        show(home)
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

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().trim().replace("\n", "\n   ")).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
