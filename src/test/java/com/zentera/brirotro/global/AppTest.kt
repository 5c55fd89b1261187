package com.zentera.brirotro.global

import android.app.Activity
import app.core.TtaCore
import app.storage.SPUtils
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.index.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import push.PushConfig
import testsupport.ServerRule
import java.util.concurrent.TimeUnit

/** The process start (App, which Robolectric creates for every test), and the rules of App's lifecycle. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun processStartSetsUpTheAppAndCalibratesTheClockWithTheServer() {
        // The five clock answers are queued on the main looper; none has been handled yet.
        TtaCore.getInstance().setCalibrationTime(Long.MIN_VALUE)
        assertTrue(GlobalConfigHolder.instance.isInitialized)
        assertTrue(SPUtils.hasStore("isTest"))
        assertFalse(SPUtils.getBoolean("isTest", true))
        assertEquals("YOUR_TTA_APP_KEY", TtaCore.getInstance().appId)
        assertEquals(server.server().baseUrl(), TtaCore.getInstance().reportUrl.toString())
        assertSame(app, PushConfig.getInstance().context)
        assertNotNull(DatabaseManager.tryDatabase)

        ServerRule.waitFor { TtaCore.getInstance().calibrationTime != Long.MIN_VALUE }
        // Both clocks are this machine's: the offset is the request's half round trip.
        assertTrue(Math.abs(TtaCore.getInstance().calibrationTime) < 5_000)
    }

    @Test
    fun theFiveClockAnswersAverageIntoOneOffset() {
        TtaCore.getInstance().setCalibrationTime(-1)
        app.getAdjustTime(100)
        app.getAdjustTime(120)
        app.getAdjustTime(80)
        app.getAdjustTime(90)
        assertEquals(-1, TtaCore.getInstance().calibrationTime)
        // A failed request counts toward the five; the offset is the average of the four answers.
        app.dataError("ttaTime", "timeout")
        assertEquals((100 + 120 + 80 + 90) / 4L, TtaCore.getInstance().calibrationTime)
    }

    /** App reads the clock Robolectric runs (its package instrumented) so that half an hour can pass. */
    @Test
    @Config(instrumentedPackages = ["com.zentera.brirotro.global"])
    fun thirtyMinutesInTheBackgroundReturnToHome() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES)
        screen.restart().resume()
        assertNull(shadowOf(screen.get()).nextStartedActivity)

        screen.pause().stop()
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES)
        screen.restart().resume()
        assertEquals(HomeActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
    }
}
