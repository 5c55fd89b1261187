package com.zentera.brirotro.index.activity

import android.widget.CompoundButton
import app.storage.SPUtils
import com.zentera.brirotro.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerRule

/** J79: the debug panel's server switch (the app's exit it schedules 400 ms later is not run). */
@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theServerSwitchStoresIsTestAndDropsTheToken() {
        SPUtils.putString("token", "token-1")
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val switch = debug.findViewById<CompoundButton>(R.id.swAddress)
        assertFalse(switch.isChecked)

        switch.performClick()
        assertTrue(SPUtils.getBoolean("isTest", false))
        assertNull(SPUtils.getStringOrNull("token"))
    }
}
