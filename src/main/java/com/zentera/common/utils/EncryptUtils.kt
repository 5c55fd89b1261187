package com.zentera.common.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The encrypted request fields ("biz", "mid"): AES (ECB, PKCS5 padding) with the key's UTF-8
 * bytes, sent as Base64.
 */
object EncryptUtils {
    @JvmStatic
    fun encryptAES(text: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
    }
}
