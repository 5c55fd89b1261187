package app.presenter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.global.App
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.activity.SplashActivity
import com.zentera.brirotro.index.bean.UpdateBean
import com.zentera.common.utils.UpdateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import stubserver.routes.StartRoutes
import testsupport.ServerRule
import view.IUpdateView
import java.time.Duration

/** The version check of the splash and the update dialog Home shows (the app is version 1). */
@RunWith(RobolectricTestRunner::class)
class UpdatePresenterTest {
    @get:Rule
    val server = ServerRule()

    private fun checkVersion(activity: Activity) {
        GlobalConfigHolder.setUpdateBean(null)
        // What SplashActivity does with the answer.
        UpdatePresenter(activity, object : IUpdateView {
            override fun success(updateBean: UpdateBean) = GlobalConfigHolder.setUpdateBean(updateBean)
            override fun dataError(apiName: String, msg: String?) = throw AssertionError("$apiName: $msg")
        }).update(false)
        ServerRule.waitFor { GlobalConfigHolder.getUpdateBean() != null }
    }

    @Test
    fun aNewerVersionIsOfferedOnHomeDownloadedAndHandedToTheInstaller() {
        server.area(StartRoutes::class.java).version.addProperty("versionCode", 2)
        val app = RuntimeEnvironment.getApplication() as App
        app.hasDisplayTTDelegateActivity = true
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        ServerRule.waitFor { splash.isFinishing }
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Home's dialog chain starts 300 ms after it opens, with the update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("Bug fixes and smoother pages.", offer.findViewById<TextView>(R.id.tvMsg).text.toString())

        offer.findViewById<View>(R.id.tvPositive).performClick()
        var installer: Intent? = null
        ServerRule.waitFor { installer = shadowOf(home).nextStartedActivity; installer != null }
        assertEquals(Intent.ACTION_VIEW, installer!!.action)
        assertEquals("application/vnd.android.package-archive", installer!!.type)
        assertEquals("content://com.zentera.brirotro.fileprovider/downloads/brirotro_1.0.apk", installer!!.data.toString())
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun aServerVersionAboveTheAppsOffersAnUpdateAndAForcedOneCannotBeDismissed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        checkVersion(activity)
        assertEquals(UpdateUtils.NOT_UPDATE, UpdateUtils.updateType)

        val version = server.area(StartRoutes::class.java).version
        version.addProperty("versionCode", 2)
        checkVersion(activity)
        assertEquals(UpdateUtils.NOTIFY_UPDATE, UpdateUtils.updateType)
        var cancelled = false
        UpdateUtils.checkUpdate(activity, false, object : UpdateUtils.UpdateCancelListener {
            override fun updateCancel() {
                cancelled = true
            }
        })
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(version.get("desc").asString, offer.findViewById<TextView>(R.id.tvMsg).text.toString())
        offer.findViewById<View>(R.id.tvNegative).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cancelled)
        // A declined optional version is not offered again.
        assertEquals(UpdateUtils.NOT_UPDATE, UpdateUtils.updateType)

        version.addProperty("minVersion", 1)
        checkVersion(activity)
        assertEquals(UpdateUtils.MUST_UPDATE, UpdateUtils.updateType)
        UpdateUtils.checkUpdate(activity, true, null)
        val forced = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tvNegative).visibility)
        forced.onBackPressed()
        assertTrue(forced.isShowing)
    }
}
