package skin.vp

import android.app.Activity
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.routes.BeautyRoutes
import testsupport.ServerRule
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/**
 * J53 through the presenters of the skin upload screen (the screen waits for home's MakeupFragment):
 * the selfie is uploaded with progress, and the result the server computed from it is reached.
 */
@RunWith(RobolectricTestRunner::class)
class SkinAnalysisTest {
    @get:Rule
    val server = ServerRule()

    private val events = ArrayList<String>()
    private var orderNo: String? = null
    private var resultUrl: String? = null
    private var progress = 0L
    private val view = object : IUploadFacePictureView, ISkinAnalyzeResultView {
        override fun uploadProgress(sumProgress: Long, currentProgress: Long) {
            progress = currentProgress * 100 / sumProgress
        }

        override fun uploadVideoSuccess(orderNo: String) {
            this@SkinAnalysisTest.orderNo = orderNo
        }

        override fun getResultSuccess(url: String) {
            resultUrl = url
        }

        override fun unknownResult() {
            events += "unknown"
        }

        override fun dataError(apiName: String, msg: String?) {
            events += "$apiName: $msg"
        }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun selfie(rgb: Int): String {
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 240) for (x in 0 until 320) image.setRGB(x, y, rgb)
        val file = File.createTempFile("selfie", ".jpg", activity.filesDir)
        ImageIO.write(image, "jpg", file)
        return file.path
    }

    private fun analyse(path: String): String {
        orderNo = null
        resultUrl = null
        UploadFacePicturePresenter(activity, view).uploadFacePicture(false, path, "cameraFront")
        ServerRule.waitFor { orderNo != null }
        SkinAnalyzeResultPresenter(activity, view).getSkinAnalyzeResult(false, orderNo!!)
        ServerRule.waitFor { resultUrl != null }
        return URL(resultUrl).readText()
    }

    @Test
    fun anUploadedSelfieLeadsToTheResultComputedFromIt() {
        val report = analyse(selfie(0xE8D0C0))
        assertEquals(100L, progress)
        val analysis = server.area(BeautyRoutes::class.java).analyses[orderNo]!!
        assertEquals("cameraFront", analysis.picSource)
        assertEquals(server.server().baseUrl().removeSuffix("api/v1/") + "skin/report/$orderNo", resultUrl)
        assertTrue(report, report.contains("Photo: 320×240"))
        assertTrue(report, report.contains("Skin colour: Fair"))
        assertTrue(report, report.contains("Problems: none"))

        // Another picture, another result.
        val darkReport = analyse(selfie(0x3A2A26))
        assertTrue(darkReport, darkReport.contains("Skin colour: Dark"))
        assertTrue(darkReport, darkReport.contains("Problems: Dark circles"))
    }

    @Test
    fun anAnalysisStillRunningIsReportedUnknown() {
        server.area(BeautyRoutes::class.java).analysisMillis = 60_000
        UploadFacePicturePresenter(activity, view).uploadFacePicture(false, selfie(0xE8D0C0), null)
        ServerRule.waitFor { orderNo != null }
        SkinAnalyzeResultPresenter(activity, view).getSkinAnalyzeResult(false, orderNo!!)
        ServerRule.waitFor { events.isNotEmpty() }
        assertEquals(listOf("unknown"), events)
    }

    @Test
    fun aFileThatIsNoPictureIsRefused() {
        val file = File.createTempFile("notes", ".jpg", activity.filesDir)
        file.writeText("not a picture")
        UploadFacePicturePresenter(activity, view).uploadFacePicture(false, file.path, null)
        ServerRule.waitFor { events.isNotEmpty() }
        assertEquals(listOf("uploadFacePicture: the file is not a picture"), events)
        assertTrue(server.area(BeautyRoutes::class.java).analyses.isEmpty())
    }
}
