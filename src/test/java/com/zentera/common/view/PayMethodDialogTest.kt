package com.zentera.common.view

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayMethodDialogTest {

    @Test
    fun showsOnlyTheOfferedMethodsAndReportsTheKeyOfTheOnePicked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = PayMethodDialog(activity)
        val picked = ArrayList<String>()
        dialog.payMethodSelectListener = { picked.add(it) }

        dialog.updatePayMethod(arrayListOf("wx", "alipay"))
        dialog.show()

        assertEquals(View.GONE, dialog.llPayBalance.visibility)
        assertEquals(View.GONE, dialog.llPayUnion.visibility)
        assertEquals(View.VISIBLE, dialog.llPayWX.visibility)
        dialog.llPayAli.performClick()
        dialog.llPayWX.performClick()
        assertEquals(listOf("alipay", "wx"), picked)
    }
}
