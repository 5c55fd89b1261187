package com.zentera.common.utils

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The app's generated Glide API (GlideApp → GlideRequests → GlideRequest) shows a local image. */
@RunWith(RobolectricTestRunner::class)
class GlideRequestsTest {
    @Test
    fun loadsALocalImageIntoAnImageView() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "cover.png")
        ImageIO.write(BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", file)
        val imageView = ImageView(app)
        imageView.layoutParams = ViewGroup.LayoutParams(24, 16)

        val request: GlideRequest<Drawable> = GlideApp.with(imageView).load(file)
        request.into(imageView)

        val end = System.currentTimeMillis() + 10_000
        while (imageView.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val bitmap = (imageView.drawable as BitmapDrawable).bitmap
        assertEquals(24, bitmap.width)
        assertEquals(16, bitmap.height)
    }
}
