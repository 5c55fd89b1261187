package com.zentera.brirotro.mine

import android.Manifest
import android.os.Looper
import app.storage.FormatUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.FreePledgeActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import java.time.Duration

/** The free-deposit page shows the server's quota, and sharing the contacts raises it. */
@RunWith(RobolectricTestRunner::class)
class FreePledgeTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun thePageShowsTheServersQuotaAndTheContactsTaskRaisesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = MineTestSupport.fromMy(server, "Free deposit", FreePledgeActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Share your contacts") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf(FormatUtils.formatAmount(1700), FormatUtils.formatAmount(300))))

        val list = screen.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyFreePledge)
        MineTestSupport.row(screen, list, "Share your contacts").performClick()
        MineTestSupport.tapDialog(R.id.tvPositive)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains(FormatUtils.formatAmount(2200)) }
        ServerRule.waitFor { server.area(stubserver.routes.MineRoutes::class.java).users[10001L]!!.has("contacts") }
    }

    @Test
    fun aQuotaWithCentsIsShownInFullOnceItHasCountedUp() {
        server.area(stubserver.routes.MineRoutes::class.java).user(10001L).addProperty("freeDepositAmount", 2000.5)
        val screen = MineTestSupport.fromMy(server, "Free deposit", FreePledgeActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains(FormatUtils.formatAmount(1700.5)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(MineTestSupport.shownTexts(screen).contains(FormatUtils.formatAmount(2000.5)))
    }
}
