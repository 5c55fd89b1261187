/*
 * Shows a bottom-anchored dialog with year, month and day wheels, and passes the chosen values as
 * integers to selectedListener when the confirm button is pressed, while cancel only dismisses.
 * The init block builds the wheels, fills them with numeric strings and wires change listeners so
 * that the day wheel's list follows the selected month and year. setCurrentDate can move the
 * wheels to a given date after construction, and show displays the dialog.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.common.view.BottomDialog
import com.zentera.brirotro.R
import com.zentera.common.view.WheelView
import java.util.Calendar

class DateWheelDialog(val context: Context) {
    /**
     * Receives the year, the month (1 to 12) and the day as shown on the wheels; while null,
     * confirm just closes the dialog.
     */
    var selectedListener: ((Int, Int, Int) -> Unit)? = null

    /**
     * The JVM name keeps this method apart from the setter generated for selectedListener, which
     * would otherwise have the same name and parameter type.
     */
    @JvmName("putSelectedListener")
    fun setSelectedListener(listener: (Int, Int, Int) -> Unit) {
        selectedListener = listener
    }
    private var wheelDialog: BottomDialog = BottomDialog.Builder(context).create()
    private var wheelYear: WheelView
    private var wheelMonth: WheelView
    private var wheelDay: WheelView

    init {
        val window = wheelDialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        val view = View.inflate(context, R.layout.dialog_wheel, null)
        val linWheel = view.findViewById<LinearLayout>(R.id.linWheel)!!
        val tvSure = view.findViewById<TextView>(R.id.tvSure)!!
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)!!
        tvCancel.setOnClickListener {
            wheelDialog.dismiss()
        }
        wheelYear = WheelView(context)
        wheelMonth = WheelView(context)
        wheelDay = WheelView(context)
        tvSure.setOnClickListener {
            // Each wheel holds decimal strings, so the selected text parses back to the number it
            // shows.
            val year = wheelYear.selectText.toInt()
            val month = wheelMonth.selectText.toInt()
            val day = wheelDay.selectText.toInt()
            selectedListener?.invoke(year, month, day)
            wheelDialog.dismiss()
        }
        // Zero widths with weights 2, 1 and 1 against a weight sum of 4 give the year wheel half
        // of the row, and the month and day wheels a quarter each.
        val yearParam = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        yearParam.weight = 2.0f
        val monthParam = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        monthParam.weight = 1.0f
        val dayParam = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        dayParam.weight = 1.0f
        wheelYear.layoutParams = yearParam
        wheelMonth.layoutParams = monthParam
        wheelDay.layoutParams = dayParam

        linWheel.weightSum = 4f
        val calendar = Calendar.getInstance()
        // The year list runs from 100 years back to the current year inclusive, 101 entries, and
        // setCurrentDate relies on this range.
        val startY = calendar.get(Calendar.YEAR) - 100
        val endY = calendar.get(Calendar.YEAR)

        val yearArr = ArrayList<String>()
        var year = startY
        while (year <= endY) {
            yearArr.add(year.toString())
            year++
        }
        wheelYear.setData(yearArr)
        // With 101 entries this selects index 76, the year 24 years before the current one.
        wheelYear.selectPosition = yearArr.size - 25

        val monthArr = ArrayList<String>()
        for (month in 1..12) {
            monthArr.add(month.toString())
        }
        wheelMonth.setData(monthArr)

        // Day lists for each month length are built once here, and the change listeners swap them
        // into the day wheel.
        val d31 = ArrayList<String>()
        for (day in 1..31) {
            d31.add(day.toString())
        }

        val d30 = ArrayList<String>()
        for (day in 1..30) {
            d30.add(day.toString())
        }

        val d29 = ArrayList<String>()
        for (day in 1..29) {
            d29.add(day.toString())
        }

        val d28 = ArrayList<String>()
        for (day in 1..28) {
            d28.add(day.toString())
        }

        wheelDay.setData(d31)

        linWheel.addView(wheelYear)
        linWheel.addView(wheelMonth)
        linWheel.addView(wheelDay)

        wheelDialog.setContentView(view)

        // Only February depends on the year, so a year change touches the day list only while the
        // month wheel is on 2. A year divisible by 4 gets 29 days, and any other year gets 28.
        wheelYear.wheelChangeListener = object : WheelView.OnWheelChangeListener {
            override fun onWheelChanged(index: Int) {
                val y = yearArr[index].toInt()
                val month = monthArr[wheelMonth.selectPosition]
                if (month.toInt() == 2) {
                    val isFebruary = y % 4 == 0
                    if (isFebruary) {
                        // The day position is clamped before the shorter list is set, so day 31
                        // (index 30) becomes index 28, which is day 29.
                        wheelDay.selectPosition = Math.min(28, wheelDay.selectPosition)
                        wheelDay.setData(d29)
                    } else {
                        wheelDay.selectPosition = Math.min(27, wheelDay.selectPosition)
                        wheelDay.setData(d28)
                    }
                }
            }
        }

        wheelMonth.wheelChangeListener = object : WheelView.OnWheelChangeListener {
            override fun onWheelChanged(index: Int) {
                val month = monthArr[index].toInt()
                if (month in intArrayOf(1, 3, 5, 7, 8, 10, 12)) {
                    wheelDay.setData(d31)
                } else if (month == 2) {
                    val y = yearArr[wheelYear.selectPosition].toInt()
                    val isFebruary = y % 4 == 0
                    if (isFebruary) {
                        wheelDay.selectPosition = Math.min(28, wheelDay.selectPosition)
                        wheelDay.setData(d29)
                    } else {
                        wheelDay.selectPosition = Math.min(27, wheelDay.selectPosition)
                        wheelDay.setData(d28)
                    }
                } else {
                    // Index 29 is day 30, the last entry of the 30-day list.
                    wheelDay.selectPosition = Math.min(29, wheelDay.selectPosition)
                    wheelDay.setData(d30)
                }
            }
        }
    }

    fun setCurrentDate(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        // the year wheel starts 100 years before the current year
        wheelYear.selectPosition = (100 - (calendar.get(Calendar.YEAR) - year))
        wheelMonth.selectPosition = (month - 1)
        wheelDay.selectPosition = (day - 1)
    }


    fun show() {
        wheelDialog.show()
    }
}
