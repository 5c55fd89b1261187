package com.zentera.brirotro.web.activity

import android.os.Looper
import android.webkit.CookieManager
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.google.gson.JsonParser
import com.zentera.brirotro.R
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.redeem.activity.WithdrawRecordActivity
import com.zentera.brirotro.web.bridge.JsBridge
import com.zentera.common.utils.SchemeRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @get:Rule
    val server = ServerRule()

    private lateinit var token: String
    private lateinit var page: String

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        token = server.server().accounts().login(server.server().accounts().byId(10001))
        SPUtils.putString("token", token)
        page = AppConfig.getBaseUrl().replace("/api/v1/", "/h5/bridge.html")
    }

    @After
    fun tearDown() {
        SPUtils.remove("token")
    }

    /** The test page, opened as the app opens a web link (SchemeRouter), in the screen it starts. */
    private fun openPage(): WebActivity {
        val app = RuntimeEnvironment.getApplication()
        SchemeRouter.open(app, page)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(WebActivity::class.java, started).setup().get()
        // Robolectric's WebView loads nothing, so it is told that the page has started, as a real one is
        shadowOf(activity.webView).webViewClient.onPageStarted(activity.webView, page, null)
        return activity
    }

    @Test
    fun anHttpLinkOpensThePageInTheAppSignedIn() {
        val activity = openPage()

        assertEquals(page, shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie(AppConfig.getBaseUrl())
        assertTrue(cookies, cookies.contains("token=Bearer $token") && cookies.contains("h5-token=$token"))
    }

    @Test
    fun thePageReadsTheTokenAndOpensANativeScreenThroughItsJsObject() {
        val activity = openPage()
        val bridge = shadowOf(activity.webView).getJavascriptInterface(WebActivity.JS_OBJECT) as JsBridge

        assertEquals(token, bridge.checkLogin())
        bridge.gotoNativePage("{\"pageName\":\"/flowerRedeem/withdrawRecord\"}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WithdrawRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBridgeLinkAnswersThePageAndUnknownNamesGoToJsMethod() {
        val activity = openPage()
        val client = shadowOf(activity.webView).webViewClient
        client.shouldOverrideUrlLoading(activity.webView, "brirotro://deeplink.example/bridge?name=getSignRequestHeader&data=&callback=7")

        val answer = shadowOf(activity.webView).lastLoadedUrl
        val prefix = "javascript:window.brirotroCallbacks[7]('"
        assertTrue(answer, answer.startsWith(prefix))
        // The signed headers the page gets are accepted by the server.
        val headers = JsonParser().parse(answer.substring(prefix.length, answer.length - 2)).asJsonObject.getAsJsonObject("data")
        val connection = URL(AppConfig.getBaseUrl() + "accounts/me/flower").openConnection() as HttpURLConnection
        for ((name, value) in headers.entrySet()) {
            connection.setRequestProperty(name, value.asString)
        }
        val reply = JsonParser().parse(connection.inputStream.reader().readText()).asJsonObject
        assertEquals(0, reply.get("code").asInt)
        assertEquals(650, reply.getAsJsonObject("data").get("balance").asInt)

        client.shouldOverrideUrlLoading(activity.webView, "brirotro://deeplink.example/bridge?name=toast&data=%7B%22toast%22%3A%22Saved%22%7D")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // A class outside the bridge package is not run: the stored token is still read
        client.shouldOverrideUrlLoading(activity.webView, "brirotro://deeplink.example/bridge?name=init&packageName=app.storage&className=SPUtils&data=%7B%7D")
        assertEquals(token, SPUtils.getString("token"))

        // A call with no data, before any config is cached, is answered with no value; a cached
        // variable comes back as data.var_value.
        client.shouldOverrideUrlLoading(activity.webView, "brirotro://deeplink.example/bridge?name=get_var&callback=8")
        assertEquals("javascript:window.brirotroCallbacks[8]('{\"status\":\"1\",\"data\":{}}')", shadowOf(activity.webView).lastLoadedUrl)
        SPUtils.putString("cacheConfig", "{\"city\":\"Lyon\"}")
        client.shouldOverrideUrlLoading(activity.webView, "brirotro://deeplink.example/bridge?name=get_var&data=%7B%22var_name%22%3A%22city%22%7D&callback=9")
        val value = shadowOf(activity.webView).lastLoadedUrl
        assertEquals("Lyon", JsonParser().parse(value.substring(prefix.length, value.length - 2)).asJsonObject
                .getAsJsonObject("data").getAsJsonObject("data").get("var_value").asString)
    }

    @Test
    fun aPageOfAnotherSiteGetsNeitherTheTokenNorSignedHeaders() {
        val activity = openPage()
        val bridge = shadowOf(activity.webView).getJavascriptInterface(WebActivity.JS_OBJECT) as JsBridge
        // the page links on to another site, which the WebView opens itself
        val other = "https://pages.example/offer.html"
        assertFalse(shadowOf(activity.webView).webViewClient.shouldOverrideUrlLoading(activity.webView, other))
        activity.webView.loadUrl(other)
        shadowOf(activity.webView).webViewClient.onPageStarted(activity.webView, other, null)

        shadowOf(activity.webView).webViewClient.shouldOverrideUrlLoading(activity.webView, "brirotro://deeplink.example/bridge?name=getSignRequestHeader&data=&callback=3")
        assertEquals(other, shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("", bridge.checkLogin())
        assertNull(bridge.getRequestHeader())
    }
}
