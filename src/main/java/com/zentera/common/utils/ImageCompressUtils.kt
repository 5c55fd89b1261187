package com.zentera.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.support.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Makes photos small enough to upload: a file scaled so that its longer side is at most a given
 * number of pixels, turned upright by its EXIF orientation and written as JPEG; a bitmap brought
 * under a given size in kilobytes.
 */
object ImageCompressUtils {
    private const val QUALITY = 85

    /**
     * Writes the photo at path to outPath, scaled to at most maxSide pixels on its longer side;
     * returns outPath, or path itself when it cannot be read.
     */
    @JvmStatic
    fun compress(path: String, outPath: String, maxSide: Float): String {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        val longer = Math.max(bounds.outWidth, bounds.outHeight)
        if (longer <= 0) return path
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2
        }
        var bitmap = BitmapFactory.decodeFile(path, options) ?: return path
        val scale = maxSide / Math.max(bitmap.width, bitmap.height)
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                    (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        bitmap = rotateBitmap(bitmap, readPictureDegree(path))
        File(outPath).parentFile?.mkdirs()
        FileOutputStream(outPath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return outPath
    }

    @JvmStatic
    fun compressImage(path: String, outPath: String, maxSide: Float): String = compress(path, outPath, maxSide)

    /**
     * The bitmap as JPEG at the highest quality (in steps of 10) that stays within maxKb
     * kilobytes.
     */
    @JvmStatic
    fun compress(bitmap: Bitmap, maxKb: Int): Bitmap {
        val out = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        val bytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: bitmap
    }

    /**
     * The clockwise turn (0, 90, 180, 270) the photo's EXIF orientation asks for.
     */
    @JvmStatic
    fun readPictureDegree(path: String): Int = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        if (degree == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
