package com.zentera.brirotro.index.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.product.activity.SearchActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerRule

/** The debug panel's server switch (the app's exit it schedules 400 ms later is not run). */
@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    @get:Rule
    val server = ServerRule()

    /** Signed in, the shop tab's search box, and ":set" searched for. */
    private fun openDebug(): DebugActivity {
        val home = HomeTestSupport.startHome(server, accountId = 10001).get()
        HomeTestSupport.passStartupDialogs(home)
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(2).performClick()
        ServerRule.waitFor { HomeTestSupport.views(home, View::class.java).any { it.id == R.id.relSearch } }
        home.findViewById<View>(R.id.relSearch).performClick()
        val search = MineTestSupport.started(home, SearchActivity::class.java)
        search.findViewById<TextView>(R.id.etSearch).text = ":set"
        search.findViewById<TextView>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return MineTestSupport.started(search, DebugActivity::class.java)
    }

    @Test
    fun theServerSwitchStoresIsTestAndDropsTheToken() {
        val debug = openDebug()
        val switch = debug.findViewById<CompoundButton>(R.id.swAddress)
        assertFalse(switch.isChecked)

        switch.performClick()
        assertTrue(SPUtils.getBoolean("isTest", false))
        assertNull(SPUtils.getStringOrNull("token"))
    }

    @Test
    fun theAnimationButtonWithAFieldHoldingNoNumberStartsNothing() {
        val debug = openDebug()
        debug.findViewById<TextView>(R.id.etDuration).text = ""
        debug.findViewById<View>(R.id.btnAnim).performClick()
        assertNull(debug.findViewById<View>(R.id.ivPic).animation)

        debug.findViewById<TextView>(R.id.etDuration).text = "500"
        debug.findViewById<TextView>(R.id.etRotateFrom).text = "-"
        debug.findViewById<TextView>(R.id.etRotateTo).text = "90"
        debug.findViewById<View>(R.id.btnAnim).performClick()
        assertNull(debug.findViewById<View>(R.id.ivPic).animation)
    }
}
