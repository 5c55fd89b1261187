/*
 * Shows one WheelView picker in a bottom sheet dialog and reports the confirmed row to
 * selectedListener. setData builds the wheel, setSelect moves it, and show opens the sheet.
 * Confirming dismisses the sheet and passes the wheel's position and text to the listener, while
 * cancel only dismisses.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.common.view.WheelView

class WheelDialog(val context: Context) {
    private val bottomDialog = BottomSheetDialog(context)
    private val linWheel: LinearLayout
    var selectedListener: ((Int, String) -> Unit)? = null

    /**
     * setData must have run first: child 0 is cast to WheelView, so calling this on an empty
     * container fails.
     */
    fun setSelect(position: Int) {
        val wheel = linWheel.getChildAt(0) as WheelView
        wheel.selectPosition = position
    }

    fun setData(arrayList: ArrayList<String>) {
        // Clearing first leaves exactly one child, which the confirm handler checks for, so
        // repeated calls replace the wheel rather than stacking wheels.
        linWheel.removeAllViews()
        val wheelView = WheelView(context)
        wheelView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        wheelView.setData(arrayList)
        linWheel.addView(wheelView)
    }

    fun show() {
        bottomDialog.show()
    }

    init {
        val view = View.inflate(context, R.layout.dialog_wheel, null)
        linWheel = view.findViewById(R.id.linWheel)!!
        val tvSure = view.findViewById<TextView>(R.id.tvSure)!!
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)!!
        // Before any setData call the container is empty, so confirming does nothing and the sheet
        // stays open.
        tvSure.setOnClickListener {
            if (linWheel.childCount == 1) {//只保存当前选中，其他的不要了
                bottomDialog.dismiss()
                val wheelView = linWheel.getChildAt(0) as WheelView
                selectedListener?.invoke(wheelView.selectPosition, wheelView.selectText)
            }
        }
        tvCancel.setOnClickListener { bottomDialog.dismiss() }
        val wind =bottomDialog.window!!
        wind.setLayout(-1, -2)
        bottomDialog.setContentView(view)
        wind.setGravity(Gravity.BOTTOM)
    }
}
