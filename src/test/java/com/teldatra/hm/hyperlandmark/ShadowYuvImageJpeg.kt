package com.teldatra.hm.hyperlandmark

import android.graphics.Rect
import android.graphics.YuvImage
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.awt.image.BufferedImage
import java.io.OutputStream
import javax.imageio.ImageIO

/**
 * Test stand-in for the platform's native NV21 JPEG encoder, which Robolectric lacks: the NV21
 * pixels of the rectangle, turned to RGB, written by ImageIO.
 */
@Implements(YuvImage::class)
class ShadowYuvImageJpeg {
    @RealObject
    private lateinit var real: YuvImage

    @Implementation
    fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
        val nv21 = real.yuvData
        val width = real.width
        val image = BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB)
        for (y in rectangle.top until rectangle.bottom) {
            for (x in rectangle.left until rectangle.right) {
                val luma = (nv21[y * width + x].toInt() and 0xff) - 16
                val chroma = real.width * real.height + (y / 2) * width + (x / 2) * 2
                val v = (nv21[chroma].toInt() and 0xff) - 128
                val u = (nv21[chroma + 1].toInt() and 0xff) - 128
                val r = (1.164 * luma + 1.596 * v).toInt().coerceIn(0, 255)
                val g = (1.164 * luma - 0.813 * v - 0.391 * u).toInt().coerceIn(0, 255)
                val b = (1.164 * luma + 2.018 * u).toInt().coerceIn(0, 255)
                image.setRGB(x - rectangle.left, y - rectangle.top, (r shl 16) or (g shl 8) or b)
            }
        }
        return ImageIO.write(image, "jpg", stream)
    }
}
