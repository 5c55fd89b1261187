package makeup.view

import android.app.Activity
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.makeup.bean.MakeupDetailModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/** The wish of the makeup detail screen: counted once per user, and shown in the detail. */
@RunWith(RobolectricTestRunner::class)
class MakeupWishPresenterTest {
    @get:Rule
    val server = ServerRule()

    private val events = ArrayList<String>()
    private var detail: MakeupDetailModel? = null
    private val view = object : IMakeupWishView, IMakeupDetailView {
        override fun wishSuccess() {
            events += "wished"
        }

        override fun getMakeupDetailSuccess(makeupDetail: MakeupDetailModel) {
            detail = makeupDetail
        }

        override fun dataError(apiName: String, msg: String?) {
            events += "$apiName: $msg"
        }
    }

    @Before
    fun logIn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        SPUtils.putString("token", accounts.login(accounts.byId(10002)))
    }

    @Test
    fun aWishIsCountedOnceAndShownInTheDetail() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MakeupWishPresenter(activity, view).wish(false, "m1004")
        ServerRule.waitFor { events.size == 1 }
        MakeupWishPresenter(activity, view).wish(false, "m1004")
        ServerRule.waitFor { events.size == 2 }
        assertEquals(listOf("wished", "makeupWish: already wished"), events)

        MakeupDetailPresenter(activity, view).getMakeupDetail(false, "m1004")
        ServerRule.waitFor { detail != null }
        assertEquals(1, detail!!.wishBtn.isWished)
        assertEquals("1 people want it", detail!!.wishBtn.leftTip)
        assertEquals(null, detail!!.tryBtn)
    }
}
