package com.zentera.brirotro.makeup.fragment

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import skin.vp.IUploadFacePictureView
import skin.vp.UploadFacePicturePresenter
import testsupport.ServerRule
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MakeupFragmentTest {
    @get:Rule
    val server = ServerRule()

    /** J54: the makeup tab asks for a skin analysis, then shows the makeup plan the server made from the user's. */
    @Test
    fun theMakeupTabPromptsForAnAnalysisThenShowsThePlanMadeFromIt() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        SPUtils.putString("token", accounts.login(accounts.byId(10002)))

        val first = showTab()
        assertTrue(texts(first).contains(first.getString(R.string.makeup_no_report)))

        // The analysis screen uploads a dark selfie and keeps that the user has a report.
        val selfie = File.createTempFile("selfie", ".jpg", first.filesDir)
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 240) for (x in 0 until 320) image.setRGB(x, y, 0x3A2A26)
        ImageIO.write(image, "jpg", selfie)
        var uploaded = false
        UploadFacePicturePresenter(first, object : IUploadFacePictureView {
            override fun uploadProgress(sumProgress: Long, currentProgress: Long) {}
            override fun uploadVideoSuccess(orderNo: String) {
                uploaded = true
            }

            override fun dataError(apiName: String, msg: String?) {}
        }).uploadFacePicture(false, selfie.path, "cameraFront")
        ServerRule.waitFor(5000) { uploaded }
        SPUtils.putBoolean("makeupHasReport", true)

        val second = showTab()
        ServerRule.waitFor(5000) { texts(second).contains("Makeup for dark circles") }
    }

    /** The makeup tab as HomeActivity holds it, in a screen of its own. */
    private fun showTab(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MakeupFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    private fun texts(host: FragmentActivity): List<String> {
        val root = host.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val found = ArrayList<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotEmpty()) found.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return found
    }
}
