package app.show.presenter

import app.api.RequestUtils
import app.api.ResponseCallback
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.common.utils.CacheUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.show.bean.ShowSuccessBean
import com.zentera.brirotro.show.bean.UploadRespBean
import com.zentera.brirotro.show.view.IShowOrderView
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
import java.io.File

/**
 * J59 and J60 through the review presenters: a review with two uploaded pictures is posted and
 * listed under its product; a like counts once per user.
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

    private fun uploadPicture(name: String): String {
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        var fileName: String? = null
        RequestUtils.upload(app, file.absolutePath, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                fileName = Gson().fromJson(Gson().toJson(response!!.data), UploadRespBean::class.java).fileName
            }
        })
        ServerRule.waitFor { fileName != null }
        return fileName!!
    }

    @Test
    fun reviewWithTwoPicturesIsListedUnderItsProduct() {
        val pictures = arrayListOf(uploadPicture("a.jpg"), uploadPicture("b.jpg"))
        ShowOrderPresenter(app, object : IShowOrderView {
            override fun showOrderSuccess(showOrderBean: ShowSuccessBean) {
                events += "posted ${showOrderBean.isShowAlert} ${showOrderBean.alertContent.size}"
            }

            override fun hasSubmit(msg: String) {
                events += "refused $msg"
            }

            override fun dataError(apiName: String, msg: String?) {
                events += "error $msg"
            }
        }).showOrder(false, "R20261201", "The scarf is soft and the colour is bright.", pictures)
        ServerRule.waitFor { events.isNotEmpty() }

        assertEquals(listOf("posted 1 2"), events)
        val review = server.area(ShowRoutes::class.java).orderShows[0]
        assertEquals("101", review.get("productId").asString)
        assertEquals(pictures, review.getAsJsonArray("files").map { it.asString })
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
