/*
 * Copies every non-empty EXIF attribute from an already-read source onto the file at path, then
 * writes them to that file; a null source leaves the file untouched.
 */
package app.base.utils

import android.support.media.ExifInterface
import android.text.TextUtils

class ExifUtils {

    companion object {

        fun saveExif(path: String, exif: ExifInterface?) {
            exif ?: return
            val targetExif = ExifInterface(path)
            ExifInterface::class.java.fields.forEach {
                if (it.name.startsWith("TAG_")) {
                    // Each TAG_ constant holds a tag name, read statically through reflection.
                    val tagName = it.get(ExifInterface::class.java).toString()
                    if (!TextUtils.isEmpty(exif.getAttribute(tagName))) {
                        targetExif.setAttribute(tagName, exif.getAttribute(tagName))
                    }
                }
            }
            targetExif.saveAttributes()
        }
    }
}
