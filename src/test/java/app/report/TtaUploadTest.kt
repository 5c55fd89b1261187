package app.report

import app.core.TtaCore
import app.dispatch2.EventTracker
import app.dispatch2.SessionTracker
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.routes.WebRoutes
import testsupport.ServerRule
import java.util.Properties
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TtaUploadTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun tearDown() {
        TtaCore.getInstance().reset()
    }

    private fun drain(executor: ExecutorService) {
        executor.submit {}.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun trackedEventsAreUploadedToTheBaseUrlAndCleared() {
        // As App.initTTA: the app key and the server's base URL.
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val core = TtaCore.getInstance()
        core.init(RuntimeEnvironment.getApplication(), "YOUR_TTA_APP_KEY", AppConfig.getBaseUrl())
        core.setCalibrationTime(0)
        SessionTracker.startSessionWithSource(null, "launcher")
        EventTracker.track("open_home", Properties().apply { setProperty("tab", "main") })
        drain(core.eventExecutor)
        // A new package starts; the first one is closed and can be sent.
        SessionTracker.updateReferer("/main")
        EventTracker.track("click_ad", Properties())
        drain(core.eventExecutor)

        ReportLauncher.reportWithHeaders(hashMapOf("X-CHN" to "test"))
        drain(core.reportExecutor)

        val events = server.area(WebRoutes::class.java).ttaEvents
        assertEquals(1, events.size)
        assertEquals("open_home", events[0].get("name").asString)
        assertEquals("main", events[0].getAsJsonObject("properties").get("tab").asString)
        assertEquals(core.session.uuid, events[0].get("session").asString)
        assertEquals(1, core.database.eventBeanDao.count())
    }
}
