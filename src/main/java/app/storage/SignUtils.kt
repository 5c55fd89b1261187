package app.storage

import java.io.InputStream
import java.security.MessageDigest

/**
 * Request signatures and keys: MD5 as lower-case hex. sign is the X-SIG2 and task "sig" digest,
 * hash the download table's key for a URL, encode the comment "sign", getMd5 the digest of a
 * stream (the packaged certificate).
 */
object SignUtils {
    @JvmStatic
    fun sign(text: String): String = md5(text.toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun hash(text: String): String = sign(text)

    @JvmStatic
    fun encode(text: String): String = sign(text)

    @JvmStatic
    fun getMd5(input: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        input.use {
            val buffer = ByteArray(8192)
            while (true) {
                val read = it.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return hex(digest.digest())
    }

    private fun md5(bytes: ByteArray): String = hex(MessageDigest.getInstance("MD5").digest(bytes))

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }
}
