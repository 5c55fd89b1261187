package com.zentera.brirotro.utils

import android.app.Activity
import android.content.Context
import app.storage.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModuleBridgeTest {
    @Test
    fun theStandAlonePackageStaysOutOfTheHostAndReadsItsSharedAccount() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertFalse(ModuleBridge.isMeipuPackage(app))
        ModuleBridge.initApplication(app)
        ModuleBridge.startLogin(activity)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("", ModuleBridge.getChannel(app))
        assertNull(ModuleBridge.newBeautyFragment(activity))

        // The account the host shares through "account.info".
        val shared = app.getSharedPreferences("account.info", Context.MODE_PRIVATE)
        assertEquals(0L, ModuleBridge.getUserId())
        shared.edit().putString("ACCOUNT_USER_INFO", "{\"userId\": 77}").commit()
        assertEquals(77L, ModuleBridge.getUserId())
        ModuleBridge.logout()
        assertEquals(0L, ModuleBridge.getUserId())
    }
}
