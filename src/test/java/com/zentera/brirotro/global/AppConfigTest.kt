package com.zentera.brirotro.global

import app.storage.AppContextHolder
import app.storage.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    private val saved = listOf(AppConfig.BASE_URL_SETTING, AppConfig.TEST_BASE_URL_SETTING).associateWith { System.getProperty(it) }

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        System.setProperty(AppConfig.BASE_URL_SETTING, "http://live.invalid/api/v1/")
        System.setProperty(AppConfig.TEST_BASE_URL_SETTING, "http://test.invalid/api/v1/")
    }

    @After
    fun tearDown() {
        SPUtils.remove(Constant.IS_TEST)
        saved.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    @Test
    fun theStoredTestFlagChoosesTheAddress() {
        assertEquals("http://live.invalid/api/v1/", AppConfig.getBaseUrl())
        SPUtils.putBoolean(Constant.IS_TEST, true)
        assertEquals("http://test.invalid/api/v1/", AppConfig.getBaseUrl())
        SPUtils.putBoolean(Constant.IS_TEST, false)
        assertEquals("http://live.invalid/api/v1/", AppConfig.getBaseUrl())
    }
}
