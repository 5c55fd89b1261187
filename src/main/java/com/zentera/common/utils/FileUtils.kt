package com.zentera.common.utils

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * Files: saving a download or a picture, deleting a file or a folder with its contents, and the
 * phone's pictures (newest first) for the album.
 */
object FileUtils {
    /**
     * A picture of the phone's media store; selected is the album's check mark.
     */
    class MediaStoreBean(val uri: Uri, val path: String, var selected: Boolean = false)

    object MediaStoreQuery {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun query(context: Context): ArrayList<MediaStoreBean> {
            val list = ArrayList<MediaStoreBean>()
            val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                    list.add(MediaStoreBean(uri, cursor.getString(1) ?: ""))
                }
            }
            return list
        }
    }

    /**
     * Writes the body to the file, making its folder first.
     */
    @JvmStatic
    fun save(body: ResponseBody, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
    }

    /**
     * Writes the picture as a JPEG; returns whether it was written.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) return false
        val file = File(path)
        file.parentFile?.mkdirs()
        return FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    @JvmStatic
    fun delete(file: File?): Boolean = file?.deleteRecursively() ?: false

    @JvmStatic
    fun deleteFile(file: File?): Boolean = delete(file)
}
