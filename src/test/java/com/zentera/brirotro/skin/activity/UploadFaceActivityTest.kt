package com.zentera.brirotro.skin.activity

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.routes.BeautyRoutes
import testsupport.ServerRule
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/**
 * From the Skin tab's prompt (no report yet): the selfie the face capture returns is uploaded, and the result
 * the server computed from it opens. Back on Home, the Skin tab shows the report.
 */
@RunWith(RobolectricTestRunner::class)
class UploadFaceActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theCapturedSelfieIsUploadedAndItsResultOpens() {
        MineTestSupport.prefs()
        val home = HomeTestSupport.startHome(server, accountId = 10001)
        HomeTestSupport.passStartupDialogs(home.get())
        home.get().findViewById<View>(R.id.tvNoReport).performClick()
        home.pause()
        val activity = MineTestSupport.started(home.get(), UploadFaceActivity::class.java)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.brirotro.face.detect.FaceDetectActivity", capture.intent.component!!.className)

        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 240) for (x in 0 until 320) image.setRGB(x, y, 0xE8D0C0)
        val selfie = File.createTempFile("selfie", ".jpg", activity.filesDir).apply { ImageIO.write(image, "jpg", this) }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("path", selfie.path)
                .putExtra("faceOutline", RectF(80f, 40f, 240f, 200f)).putExtra("picSource", "cameraFront"))

        ServerRule.waitFor { activity.isFinishing }
        val opened = shadowOf(activity).nextStartedActivity
        val url = opened.getStringExtra(Constant.WEB_URL)!!
        val orderNo = server.area(BeautyRoutes::class.java).analyses.keys.single()
        assertEquals(server.server().baseUrl().removeSuffix("api/v1/") + "skin/report/$orderNo", url)
        val report = URL(url).readText()
        assertTrue(report, report.contains("Photo: 320×240"))
        assertTrue(report, report.contains("Skin colour: Fair"))
        home.resume()
        ServerRule.waitFor { HomeTestSupport.shownTexts(home.get()).containsAll(listOf("Fair", "Daily care")) }
    }
}
