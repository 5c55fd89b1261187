package com.zentera.brirotro.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jni-key library loads under Robolectric and gives the keys of the settings. */
@RunWith(RobolectricTestRunner::class)
class JNIKeyUtilsTest {
    @Test
    fun givesTheKeysOfTheSettings() {
        System.setProperty("jnikey.signKey", "sign-key-of-this-run")
        System.setProperty("jnikey.giftConfigSign", "0123456789abcdef")
        assertEquals("sign-key-of-this-run", JNIKeyUtils.getSignKey())
        assertEquals("0123456789abcdef", JNIKeyUtils.getGiftConfigSign())
    }
}
