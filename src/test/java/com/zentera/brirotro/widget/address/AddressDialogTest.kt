package com.zentera.brirotro.widget.address

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zentera.brirotro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressDialogTest {

    @Test
    fun pickingProvinceCityAndCountyConfirmsTheThreeNames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = AddressDialog(activity)
        var picked: List<String>? = null
        dialog.selectedListener = { province, city, county -> picked = listOf(province, city, county) }
        dialog.show()
        val shown = ShadowDialog.getLatestDialog()
        val recy = shown.findViewById<RecyclerView>(R.id.recyAddress)!!

        fun tap(position: Int) {
            shadowOf(Looper.getMainLooper()).idle()
            recy.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            recy.layout(0, 0, 480, 800)
            recy.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        tap(2)
        tap(1)
        tap(0)
        shown.findViewById<TextView>(R.id.tvAddressSelected)!!.performClick()

        assertEquals(listOf("广东省", "深圳市", "南山区"), picked)
    }
}
