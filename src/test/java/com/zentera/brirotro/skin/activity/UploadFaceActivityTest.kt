package com.zentera.brirotro.skin.activity

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import com.zentera.brirotro.global.Constant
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
 * J53 from the My page's skin analysis: the selfie the face capture returns is uploaded, and the result
 * the server computed from it opens.
 */
@RunWith(RobolectricTestRunner::class)
class UploadFaceActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theCapturedSelfieIsUploadedAndItsResultOpens() {
        val activity = MineTestSupport.fromMy(server, "Skin analysis", UploadFaceActivity::class.java)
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
    }
}
