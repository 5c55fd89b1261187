package com.zentera.common.utils

/**
 * Checks of what the user types: mainland mobile numbers, ID card numbers, names, passwords.
 */
object InputValidator {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")
    private val CHINESE_NAME = Regex("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$")
    private val ENGLISH_NAME = Regex("^[A-Za-z]+([ .'-][A-Za-z]+)*$")
    private val PASSWORD = Regex("^\\S{6,20}$")
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /**
     * Eleven digits starting with 13 to 19.
     */
    @JvmStatic
    fun isMobile(text: String?): Boolean = text != null && MOBILE.matches(text)

    @JvmStatic
    fun isPhoneNumber(text: String?): Boolean = isMobile(text)

    /**
     * An 18-character resident ID number whose last character is its check code (X in either
     * case), or an old 15-digit one.
     */
    @JvmStatic
    fun isIdCardValid(text: String?): Boolean {
        if (text == null) return false
        if (text.length == 15) return text.all { it.isDigit() }
        if (text.length != 18 || !text.substring(0, 17).all { it.isDigit() }) return false
        var sum = 0
        for (i in 0 until 17) sum += (text[i] - '0') * WEIGHTS[i]
        return CHECK_CODES[sum % 11] == text[17].toUpperCase()
    }

    @JvmStatic
    fun isChineseName(text: String?): Boolean = text != null && text.length >= 2 && CHINESE_NAME.matches(text)

    @JvmStatic
    fun isEnglishName(text: String?): Boolean = text != null && ENGLISH_NAME.matches(text)

    /**
     * Number of Chinese characters in the text.
     */
    @JvmStatic
    fun getChineseCount(text: String?): Int = text?.count { it in '\u4e00'..'\u9fa5' } ?: 0

    /**
     * Number of English letters in the text.
     */
    @JvmStatic
    fun getEnglishCount(text: String?): Int = text?.count { it in 'a'..'z' || it in 'A'..'Z' } ?: 0

    /**
     * 6 to 20 characters, no spaces.
     */
    @JvmStatic
    fun isPassword(text: String?): Boolean = text != null && PASSWORD.matches(text)

    /**
     * A password that also mixes letters and digits.
     */
    @JvmStatic
    fun isValidPassword(text: String?): Boolean =
            isPassword(text) && getEnglishCount(text) > 0 && text!!.any { it.isDigit() }
}
