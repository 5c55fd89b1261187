package app.api

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.sun.net.httpserver.HttpServer
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RequestUtilsTest {
    /** A tiny HTTP responder: every request gets the status, headers and body set here. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val requests = AtomicInteger()
    @Volatile private var status = 200
    @Volatile private var headers = mapOf<String, String>()
    @Volatile private var delayMillis = 0L

    private val events = CopyOnWriteArrayList<String>()
    private val callback = object : ResponseCallback {
        override fun onSuccess(response: BaseResponse?) { events += "success ${response?.code}" }
        override fun onFailure(errMsg: String) { events += "failure $errMsg" }
        override fun onError(code: Int, errMsg: String) { events += "error $code $errMsg" }
    }
    private lateinit var activity: Activity
    private lateinit var requestError: String

    @Before
    fun setUp() {
        server.createContext("/") { exchange ->
            requests.incrementAndGet()
            Thread.sleep(delayMillis)
            headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            val body = """{"code":0,"msg":"success","data":{}}""".toByteArray()
            // 204 No Content carries no body
            exchange.sendResponseHeaders(status, if (status == 204) -1 else body.size.toLong())
            exchange.responseBody.use { if (status != 204) it.write(body) }
        }
        server.start()
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        requestError = activity.getString(R.string.request_error)
    }

    @After
    fun tearDown() {
        server.stop(0)
        SPUtils.remove("token")
    }

    private fun call(): Call<BaseResponse> = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/api/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java).getServerTime()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        throw AssertionError("condition not met")
    }

    /** Runs the main looper a while, so that a callback that was going to come has come. */
    private fun settle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun withoutANetworkTheRequestErrorComesWithoutACall() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val call = call()
        RequestUtils.request(activity, call, callback)
        assertEquals(listOf("failure $requestError"), events)
        assertFalse(call.isExecuted)
        assertEquals(0, requests.get())
    }

    @Test
    fun anHttp401RemovesTheToken() {
        SPUtils.putString("token", "t1")
        status = 401
        RequestUtils.request(activity, call(), callback)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("error 401 $requestError"), events)
        assertNull(SPUtils.getString("token"))
    }

    @Test
    fun aReplyWithoutABodyReachesOnSuccess() {
        status = 204
        RequestUtils.request(activity, call(), callback)
        waitFor { events.isNotEmpty() }
        settle()
        assertEquals(listOf("success null"), events)
    }

    @Test
    fun theCaptchaHeaderSendsTheUserOn() {
        headers = mapOf("X-Captcha" to "rp")
        RequestUtils.request(activity, call(), callback)
        waitFor { events.size == 1 }
        assertEquals("com.zentera.brirotro.login.activity.RealPersonAuthActivity",
                shadowOf(activity).nextStartedActivity.component!!.className)

        headers = mapOf("X-Captcha" to "web http%3A%2F%2F127.0.0.1%2Fverify.html")
        RequestUtils.request(activity, call(), callback)
        waitFor { events.size == 2 }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals("com.zentera.brirotro.web.activity.PopupWebActivity", web.component!!.className)
        assertEquals("http://127.0.0.1/verify.html", web.getStringExtra("webUrl"))

        headers = mapOf("X-Captcha" to "toast Please%20try%20later")
        RequestUtils.request(activity, call(), callback)
        waitFor { events.size == 3 }
        assertEquals("Please try later", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("success 0", "success 0", "success 0"), events)
    }

    @Test
    fun aCancelledCallReportsNothing() {
        val call = call()
        call.cancel()
        RequestUtils.request(activity, call, callback)
        settle()
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun aReplyAfterTheScreenClosedIsDropped() {
        delayMillis = 200
        headers = mapOf("Set-Authorization" to "t2")
        RequestUtils.request(activity, call(), callback)
        activity.finish()
        waitFor { requests.get() == 1 }
        settle()
        assertEquals(emptyList<String>(), events)
        assertNull(SPUtils.getString("token"))
    }
}
