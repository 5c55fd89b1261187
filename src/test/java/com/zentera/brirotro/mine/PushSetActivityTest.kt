package com.zentera.brirotro.mine

import android.app.NotificationManager
import android.content.Context
import com.zentera.brirotro.R
import com.zentera.brirotro.set.activity.PushSetActivity
import kotlinx.android.synthetic.main.set_ac_push.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** The push settings page, from the My page, says whether notifications are on and how to change it. */
@RunWith(RobolectricTestRunner::class)
class PushSetActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun showsWhetherNotificationsAreOnWithTheMatchingTip() {
        val on = MineTestSupport.fromMy(server, "Notifications", PushSetActivity::class.java)
        assertEquals(on.getString(R.string.opened), on.tvPush.text.toString())
        assertEquals(on.getString(R.string.close_push_tip), on.tvPushTip.text.toString())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).setNotificationsEnabled(false)
        val off = MineTestSupport.fromMy(server, "Notifications", PushSetActivity::class.java)
        assertEquals(off.getString(R.string.closed), off.tvPush.text.toString())
        assertEquals(off.getString(R.string.open_push_tip), off.tvPushTip.text.toString())
        assertEquals(off.getString(R.string.push_set), off.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }
}
