package discover.vp

import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.common.utils.CacheUtils
import com.zentera.brirotro.discover.bean.ConcernBean
import com.zentera.brirotro.global.Constant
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
 * J65/J66 through the follow presenters: a followed creator appears in my follow list and leaves
 * it when unfollowed.
 */
@RunWith(RobolectricTestRunner::class)
class ConcernPresentersTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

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

    private fun followList(): List<ConcernBean> {
        var list: List<ConcernBean>? = null
        ConcernListPresenter(app, object : IConcernListView {
            override fun getConcernListSuccess(concernList: ArrayList<ConcernBean>) {
                list = concernList
            }

            override fun dataError(apiName: String, msg: String?) {
                throw AssertionError(msg)
            }
        }).loadConcernList(false, 0)
        ServerRule.waitFor { list != null }
        return list!!
    }

    @Test
    fun followedCreatorIsListedUntilUnfollowed() {
        val follows = server.area(ShowRoutes::class.java).follows
        ConcernPresenter(app).concern("u10002", 1)
        ServerRule.waitFor { follows[10001L]!!.contains(10002L) }
        assertEquals(listOf("u10002 Mei"), followList().map { "${it.transId} ${it.nickName}" })

        ConcernPresenter(app).concern("u10002", 0)
        ServerRule.waitFor { follows[10001L]!!.isEmpty() }
        assertEquals(emptyList<ConcernBean>(), followList())
    }
}
