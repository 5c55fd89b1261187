package util

import app.storage.SignUtils

/**
 * The MD5 digest of a text as lower-case hex (see app.storage.SignUtils).
 */
object MD5Utils {
    @JvmStatic
    fun encode(text: String): String = SignUtils.sign(text)
}
