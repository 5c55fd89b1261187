package com.zentera.brirotro.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.zentera.brirotro.R
import com.zentera.common.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateWheelDialogTest {

    @Test
    fun confirmingGivesTheDateTheWheelsWereSetTo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = DateWheelDialog(activity)
        var picked: Triple<Int, Int, Int>? = null
        dialog.setSelectedListener { year, month, day -> picked = Triple(year, month, day) }
        val year = Calendar.getInstance().get(Calendar.YEAR) - 30

        dialog.setCurrentDate(year, 2, 14)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = ShadowDialog.getLatestDialog()
        val wheels = shown.findViewById<ViewGroup>(R.id.linWheel)!!
        assertEquals("14", (wheels.getChildAt(2) as WheelView).selectText)
        shown.findViewById<View>(R.id.tvSure)!!.performClick()

        assertEquals(Triple(year, 2, 14), picked)
    }
}
