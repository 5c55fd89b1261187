package com.teldatra.hm.hyperlandmark

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowYuvImageJpeg::class])
class ImageConverterTest {

    @Test
    fun nv21ToBitmapAndBackKeepsTheImageSize() {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(200, 120, 90))

        val nv21 = ImageConverter.bitmapToNv21(bitmap)
        // A full Y plane and interleaved V/U at a quarter of the pixels each.
        assertEquals(64 * 48 * 3 / 2, nv21.size)
        assertTrue(bitmap.isRecycled)

        val back = ImageConverter.nv21ToBitmap(nv21, 64, 48)
        assertEquals(64, back.width)
        assertEquals(48, back.height)
        // The colour survives the round trip within the JPEG's loss.
        val pixel = back.getPixel(32, 24)
        assertEquals(200f, Color.red(pixel).toFloat(), 12f)
        assertEquals(120f, Color.green(pixel).toFloat(), 12f)
        assertEquals(90f, Color.blue(pixel).toFloat(), 12f)
    }
}
