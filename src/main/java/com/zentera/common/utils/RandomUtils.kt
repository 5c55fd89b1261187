package com.zentera.common.utils

import java.security.SecureRandom

/**
 * Random strings of letters and digits.
 */
object RandomUtils {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    @JvmStatic
    fun generate(length: Int): String = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
}
