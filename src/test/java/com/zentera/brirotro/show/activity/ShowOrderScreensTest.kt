package com.zentera.brirotro.show.activity

import android.Manifest
import android.app.Activity
import android.support.v7.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.common.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.ShowRoutes
import testsupport.ServerRule
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** J59 from the review screen: two pictures from the album and a text are posted, then the success dialog offers a share. */
@RunWith(RobolectricTestRunner::class)
class ShowOrderScreensTest {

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
        // the settings the app loaded at its start
        GlobalConfigHolder.setConfig(Gson().fromJson("""{"orderShowInstruction":"Tell others about it"}""", ConfigBean::class.java))
    }

    @After
    fun tearDown() {
        GlobalConfigHolder.setConfig(null)
    }

    private fun picture(name: String): String {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        return File(app.cacheDir, name).apply { ImageIO.write(image, "jpg", this) }.absolutePath
    }

    @Test
    fun aReviewWithTwoPicturesIsPostedUnderItsProduct() {
        val activity = Robolectric.buildActivity(ShowOrderActivity::class.java,
                Intent(app, ShowOrderActivity::class.java).putExtra("orderId", "R20261201")).setup().get()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val pictures = activity.findViewById<RecyclerView>(R.id.recyShowOrder)
        pictures.measure(1080 or (1 shl 30), 2000 or (1 shl 30))
        pictures.layout(0, 0, 1080, 2000)
        pictures.getChildAt(0).findViewById<android.view.View>(R.id.tvAdd).performClick()
        // "from the album" in the picture source dialog
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("selectImg", arrayListOf(picture("a.jpg"), picture("b.jpg"))))

        activity.findViewById<EditText>(R.id.etShowOrder).setText("The scarf is soft and the colour is bright.")
        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()
        val show = server.area(ShowRoutes::class.java)
        ServerRule.waitFor { show.orderShows.size == 2 }
        val review = show.orderShows[0]
        assertEquals("101", review.get("productId").asString)
        assertEquals(2, review.getAsJsonArray("files").size())
        assertEquals(2, show.files.size)
        ServerRule.waitFor { shadowOf(app).latestPopupWindow != null }
        val dialog = shadowOf(app).latestPopupWindow.contentView
        assertEquals("Thanks for your review", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Share for bonus points", dialog.findViewById<TextView>(R.id.btnShare).text.toString())
    }
}
