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
import javax.imageio.ImageIO

/**
 * The rules the skin analysis rests on, through the skin upload screen's presenters (the job's own test is
 * UploadFaceActivityTest): an analysis still running is polled again, a file that is no picture is refused.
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
