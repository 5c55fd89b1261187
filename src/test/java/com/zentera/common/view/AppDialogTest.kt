package com.zentera.common.view

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.zentera.brirotro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun eachButtonRunsItsOwnActionAndCloses() {
        var positive = 0
        var negative = 0
        var dismissed = 0
        val dialog = AppDialog(activity)
                .setMsg("Delete the address?")
                .setNegativeBtn("No") { negative++ }
                .setPositiveBtn("Yes") { positive++ }
                .create3()
        dialog.show()
        dialog.setDismissListener(DialogInterface.OnDismissListener { dismissed++ })

        dialog.dialog.findViewById<View>(R.id.tvPositive)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, positive)
        assertEquals(0, negative)
        assertFalse(dialog.dialog.isShowing)
        assertEquals(1, dismissed)
    }

    @Test
    fun aDialogWithOneButtonHidesTheOtherAndTheEmptyTitle() {
        val dialog = AppDialog(activity).setMsg(R.string.loading).setPositiveBtn(R.string.views_sure) {}.create()
        dialog.show()

        assertTrue(dialog.dialog.isShowing)
        assertEquals(View.GONE, dialog.dialog.findViewById<View>(R.id.tvNegative)!!.visibility)
        assertEquals(View.GONE, dialog.dialog.findViewById<View>(R.id.tvTitle)!!.visibility)
    }
}
