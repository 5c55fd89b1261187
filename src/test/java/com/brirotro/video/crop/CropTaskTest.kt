package com.brirotro.video.crop

import android.media.MediaFormat
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * A crop task started with a source, a target and a time range reports start, then the
 * written file.
 */
@RunWith(RobolectricTestRunner::class)
class CropTaskTest {

    @Test
    fun cropWritesTheRangeAndReportsTheFile() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val src = File(dir, "source.mp4").apply { writeBytes(ByteArray(16)) }
        val out = File(dir, "crop/out.mp4")
        val sample = ByteArray(4096) { (it % 251).toByte() }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(src.absolutePath),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), sample)

        val events = ArrayList<String>()
        val task = CropTask(object : CropListener {
            override fun onCropStarted() {
                events.add("started")
            }

            override fun onCropFinished(output: String?) {
                events.add("finished $output")
            }

            override fun onCropFailed() {
                events.add("failed")
            }
        })
        task.execute(src.absolutePath, out.absolutePath, "0", "2.5").get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("started", "finished ${out.absolutePath}"), events)
        assertTrue(out.length() >= sample.size)
    }
}
