package com.zentera.brirotro.mine

import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.AddressListActivity
import com.zentera.brirotro.mine.activity.EditAddressActivity
import com.zentera.brirotro.set.activity.AccountSafeActivity
import kotlinx.android.synthetic.main.mine_account_safe_ac.*
import kotlinx.android.synthetic.main.mine_ac_edit_address.*
import kotlinx.android.synthetic.main.mine_address_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.MineRoutes
import testsupport.ServerRule

/** Delivery addresses are added, listed, edited and deleted; the form refuses what the code checks. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    @get:Rule
    val server = ServerRule()

    /** The address list, from the settings' address row. */
    private fun openList(): AddressListActivity {
        val settings = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java)
        settings.tvAddress.performClick()
        return MineTestSupport.started(settings, AddressListActivity::class.java)
    }

    private fun saved() = server.area(MineRoutes::class.java).users[10001L]!!.getAsJsonArray("addresses")

    @Test
    fun anAddressAddedIsListedEditedAndDeleted() {
        val list = openList()
        ServerRule.waitFor { MineTestSupport.shownTexts(list).contains("Lin Xiao") }

        list.btnAddress.performClick()
        val add = MineTestSupport.started(list, EditAddressActivity::class.java)
        add.etName.setText("Wang Fang")
        add.etMobile.setText("13900000002")
        add.tvArea.text = "Zhejiang Hangzhou Binjiang"
        add.etStreet.setText("江南大道 88")
        add.btnSave.performClick()
        ServerRule.waitFor { add.isFinishing }
        MineTestSupport.returnResult(list, add)
        ServerRule.waitFor { MineTestSupport.shownTexts(list).contains("Zhejiang Hangzhou Binjiang 江南大道 88") }
        assertEquals(2, saved().size())

        MineTestSupport.row(list, list.recyAddress, "Wang Fang").findViewById<android.view.View>(R.id.tvEdit).performClick()
        val edit = MineTestSupport.started(list, EditAddressActivity::class.java)
        assertEquals("江南大道 88", edit.etStreet.text.toString())
        edit.etName.setText("Wang Li")
        edit.btnSave.performClick()
        ServerRule.waitFor { edit.isFinishing }
        MineTestSupport.returnResult(list, edit)
        ServerRule.waitFor { MineTestSupport.shownTexts(list).contains("Wang Li") }
        assertTrue(saved().toString().contains("Wang Li"))

        MineTestSupport.row(list, list.recyAddress, "Wang Li").findViewById<android.view.View>(R.id.tvDelete).performClick()
        ServerRule.waitFor { !MineTestSupport.shownTexts(list).contains("Wang Li") }
        assertEquals(1, saved().size())
    }

    @Test
    fun theFormRefusesAnEmptyNameAndAWrongMobile() {
        val list = openList()
        list.btnAddress.performClick()
        val add = MineTestSupport.started(list, EditAddressActivity::class.java)
        add.etMobile.setText("13900000002")
        add.tvArea.text = "Zhejiang Hangzhou Binjiang"
        add.etStreet.setText("江南大道 88")
        assertFalse(add.btnSave.isEnabled)

        add.etName.setText("Wang Fang")
        add.etMobile.setText("1390000")
        assertTrue(add.btnSave.isEnabled)
        add.btnSave.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(MineTestSupport.shownTexts(dialog.window!!.decorView).contains(add.getString(R.string.mobile_error)))
        assertFalse(add.isFinishing)
    }
}
