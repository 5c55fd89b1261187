package com.zentera.brirotro.global

import app.storage.SPUtils

/**
 * The server addresses. The live base URL comes from the setting (system property)
 * "brirotro.baseUrl", the test one from "brirotro.testBaseUrl"; the stored "isTest" flag (the
 * debug screen's switch) chooses between them. Each ends with "/".
 */
object AppConfig {
    const val BASE_URL_SETTING = "brirotro.baseUrl"
    const val TEST_BASE_URL_SETTING = "brirotro.testBaseUrl"

    @JvmStatic
    fun getLiveBaseUrl(): String = System.getProperty(BASE_URL_SETTING) ?: ""

    @JvmStatic
    fun getTestBaseUrl(): String = System.getProperty(TEST_BASE_URL_SETTING) ?: ""

    @JvmStatic
    fun getBaseUrl(): String = if (SPUtils.getBoolean(Constant.IS_TEST, false)) getTestBaseUrl() else getLiveBaseUrl()

    /**
     * The font file the home screen downloads (the one the splash fetches too).
     */
    @JvmStatic
    val fontUrl: String = "https://assets.appvendor.example/fonts/NotoSans_Medium.otf"
}
