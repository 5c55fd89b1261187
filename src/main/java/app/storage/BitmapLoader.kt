package app.storage

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Reads a picture file into a bitmap at full size; a file that is no picture throws.
 */
object BitmapLoader {
    @JvmStatic
    fun load(path: String): Bitmap = BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("not a picture: $path")
}
