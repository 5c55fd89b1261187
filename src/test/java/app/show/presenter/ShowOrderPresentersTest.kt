package app.show.presenter

import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.common.utils.CacheUtils
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.show.view.IZanView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.routes.ShowRoutes
import testsupport.ServerRule

/**
 * J60 through the review presenters (its screens wait for login's LoginUtils): a like counts once
 * per user. J59's test starts at its screen (ShowOrderScreensTest).
 */
@RunWith(RobolectricTestRunner::class)
class ShowOrderPresentersTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        // the token as the app keeps it: read by the request headers and by the login state
        val token = accounts.login(accounts.byId(10001))
        CacheUtils.put("token", token)
        SPUtils.putString("token", token)
    }

    @Test
    fun aLikeCountsOnce() {
        val view = object : IZanView {
            override fun zanSuccess(msg: String?) {
                events += "liked"
            }

            override fun dataError(apiName: String, msg: String?) {
                events += "error $apiName"
            }
        }
        ZanPresenter(app, view).zan(false, 1)
        ServerRule.waitFor { events.size == 1 }
        ZanPresenter(app, view).zan(false, 1)
        ServerRule.waitFor { events.size == 2 }

        assertEquals(listOf("liked", "error zan"), events)
        assertEquals(4, server.area(ShowRoutes::class.java).orderShows[0].get("likes").asInt)
    }
}
