package makeup.view

import android.app.Activity
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.makeup.bean.MakeupBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/** J55 through the list screen's presenter (the list screen waits for the detail screen it opens). */
@RunWith(RobolectricTestRunner::class)
class MakeupListPresenterTest {
    @get:Rule
    val server = ServerRule()

    private var found: List<MakeupBean>? = null
    private val view = object : IMakeupListView {
        override fun getMakeupListSuccess(makeupList: ArrayList<MakeupBean>) {
            found = makeupList
        }

        override fun dataError(apiName: String, msg: String?) {
            throw AssertionError("$apiName: $msg")
        }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun searchingMakeupListsTheMatchingItemsOfTheServer() {
        MakeupListPresenter(activity, view).getMakeupList(false, 0, "Foundation")
        ServerRule.waitFor { found != null }
        assertEquals(listOf("m1002", "m1005"), found!!.map { it.skuId })
        assertEquals(listOf("Silk Liquid Foundation", "Glow Cushion Foundation"), found!!.map { it.name })

        found = null
        MakeupListPresenter(activity, view).getMakeupList(false, 0)
        ServerRule.waitFor { found != null }
        assertEquals(5, found!!.size)
    }
}
