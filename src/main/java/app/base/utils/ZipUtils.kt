/*
 * Extracts every entry of a zip archive into a target directory, streaming each file through a 16
 * KB buffer. Folders and files whose resolved path falls outside that directory are skipped, using
 * a canonical-path comparison. The archive and each stream are closed in finally blocks even when
 * a copy throws.
 */
package app.base.utils

import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

class ZipUtils {

    companion object {

        fun unZip(source: String?, dstDir: String?) {
            // Null or empty arguments return silently without touching the file system.
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(dstDir)) return
            val file = ZipFile(source!!)
            try {
                val baseDir = File(dstDir!!)
                val entries = file.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    if (entry.isDirectory) {// 如果指定文件是目录，在目标路径下创建
                        val dir = File("$dstDir/${entry.name}")
                        // An entry such as "../x" resolves above dstDir and is ignored rather than
                        // created.
                        if (isInside(baseDir, dir)) {
                            dir.mkdirs()
                        }
                        continue
                    }
                    val unzipFile = File("$dstDir/${entry.name}")
                    if (!isInside(baseDir, unzipFile)) {
                        continue
                    }
                    if (!unzipFile.parentFile.exists()) {// 如果指定文件的目录不存在，创建
                        unzipFile.parentFile.mkdirs()
                    }
                    // A file that already exists is truncated by the output stream opened below.
                    unzipFile.createNewFile()// 创建文件
                    val inputStream = file.getInputStream(entry)
                    try {
                        val fileOutputStream = FileOutputStream(unzipFile)
                        try {
                            val buffer = ByteArray(1024 * 16)
                            var length = 0
                            // read returns -1 at end of stream, so the final pass writes nothing
                            // and ends the loop.
                            while (length != -1) {
                                length = inputStream.read(buffer)
                                if (length > 0) {
                                    fileOutputStream.write(buffer, 0, length)
                                }
                            }
                        } finally {
                            fileOutputStream.close()
                        }
                    } finally {
                        inputStream.close()
                    }
                }
            } finally {
                file.close()
            }
        }

        private fun isInside(baseDir: File, target: File): Boolean {
            val base = baseDir.canonicalPath
            val path = target.canonicalPath
            // Requiring the separator stops a sibling such as /data/outx from passing as inside
            // /data/out.
            return path == base || path.startsWith(base + File.separator)
        }
    }
}
