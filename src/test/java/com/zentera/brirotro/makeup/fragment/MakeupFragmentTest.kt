package com.zentera.brirotro.makeup.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.view.View
import android.widget.RadioGroup
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.skin.activity.UploadFaceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MakeupFragmentTest {
    @get:Rule
    val server = ServerRule()

    /** The makeup tab asks for a skin analysis, then shows the makeup plan the server made from the user's. */
    @Test
    fun theMakeupTabPromptsForAnAnalysisThenShowsThePlanMadeFromIt() {
        MineTestSupport.prefs()
        val controller = HomeTestSupport.startHome(server, accountId = 10002)
        val home = controller.get()
        HomeTestSupport.passStartupDialogs(home)
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(1).performClick()
        assertTrue(HomeTestSupport.shownTexts(home).contains(home.getString(R.string.makeup_no_report)))

        // The prompt opens the analysis, whose face capture gives a dark selfie; the analysis leads back to the tab.
        home.findViewById<View>(R.id.btnTakeReport).performClick()
        controller.pause()
        val analysis = MineTestSupport.started(home, UploadFaceActivity::class.java)
        val selfie = File.createTempFile("selfie", ".jpg", analysis.filesDir)
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 240) for (x in 0 until 320) image.setRGB(x, y, 0x3A2A26)
        ImageIO.write(image, "jpg", selfie)
        shadowOf(analysis).receiveResult(shadowOf(analysis).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("path", selfie.path).putExtra("faceOutline", RectF(80f, 40f, 240f, 200f)).putExtra("picSource", "cameraFront"))
        ServerRule.waitFor(5000) { analysis.isFinishing }
        val back = shadowOf(analysis).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, back.component!!.className)
        controller.newIntent(back).resume()
        ServerRule.waitFor(5000) { HomeTestSupport.shownTexts(home).contains("Makeup for dark circles") }
    }
}
