package com.zentera.common.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /** The options a request holds (RequestBuilder keeps them in a protected field). */
    private fun options(request: GlideRequest<*>) =
            RequestBuilder::class.java.getDeclaredField("requestOptions").apply { isAccessible = true }.get(request) as RequestOptions

    @Test
    fun eachOptionSetterSetsItsOwnOption() {
        val app = RuntimeEnvironment.getApplication()
        fun request() = GlideApp.with(app).load("https://img.example/a.png")

        fun flags(options: RequestOptions) = listOf(options.isMemoryCacheable, options.onlyRetrieveFromCache, options.useAnimationPool)
        assertEquals(listOf(false, false, false), flags(options(request().skipMemoryCache(true))))
        assertEquals(listOf(true, true, false), flags(options(request().onlyRetrieveFromCache(true))))
        assertEquals(listOf(true, false, true), flags(options(request().useAnimationPool(true))))

        val set = options(request().disallowHardwareConfig(true).override(40).timeout(2500).dontAnimate())
        assertEquals(false, set.options.get(Downsampler.ALLOW_HARDWARE_CONFIG))
        assertEquals(listOf(40, 40), listOf(set.overrideWidth, set.overrideHeight))
        assertEquals(2500, set.options.get(HttpGlideUrlLoader.TIMEOUT))
        assertEquals(0, set.errorId)
        assertEquals(true, set.options.get(GifOptions.DISABLE_ANIMATION))
        assertTrue(set.transformations.isEmpty())
        assertEquals(true, options(request().noAnimation()).options.get(GifOptions.DISABLE_ANIMATION))

        val crops = mapOf(
                options(request().fitCenter()) to FitCenter::class.java,
                options(request().circleCrop()) to CircleCrop::class.java,
                options(request().optionalCenterCrop()) to CenterCrop::class.java,
                options(request().optionalFitCenter()) to FitCenter::class.java)
        for ((crop, type) in crops) {
            assertEquals(type, crop.transformations[Bitmap::class.java]!!.javaClass)
        }
        assertTrue(options(request().circleCrop().dontTransform()).transformations.isEmpty())
        assertFalse(options(request().optionalFitCenter()).isTransformationRequired)

        val noCache = ImageRequestOptions.getDoNotUseCacheOptions()
        assertFalse(noCache.isMemoryCacheable)
        assertEquals(DiskCacheStrategy.NONE, noCache.diskCacheStrategy)
    }
}
