package com.zentera.brirotro.order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.common.utils.TimeUtils
import java.util.Calendar

/**
 * A month grid of days, one row a week. Positions count cells from the first cell of the grid; the
 * current day (setCurrentTime) is the first one that may be chosen, and marks are placed by their
 * offset from it. Days after setEnableEndTime are shown grey. refresh() redraws after marking.
 */
class RenewalCalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val oneDay = 24 * 60 * 60 * 1000L
    private val firstCell = Calendar.getInstance()
    private var currentPosition = 0
    private var endTime = 0L
    private val marks = HashMap<Int, Pair<Int, String?>>()
    private var dayClickListener: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setDayClickListener(listener: (Int) -> Unit) {
        dayClickListener = listener
    }

    fun getCalendarCurrentPosition(): Int = currentPosition

    /**
     * The grid starts on the Sunday on or before the first day of time's month.
     */
    fun setCurrentTime(time: Long) {
        val current = dayStart(time)
        firstCell.timeInMillis = current.timeInMillis
        firstCell.set(Calendar.DAY_OF_MONTH, 1)
        firstCell.add(Calendar.DAY_OF_MONTH, 1 - firstCell.get(Calendar.DAY_OF_WEEK))
        currentPosition = Math.round((current.timeInMillis - firstCell.timeInMillis) / oneDay.toDouble()).toInt()
        if (endTime < current.timeInMillis) endTime = current.timeInMillis
        refresh()
    }

    fun setEnableEndTime(time: Long) {
        endTime = time
        refresh()
    }

    fun clearMarks() {
        marks.clear()
    }

    fun markRange(from: Int, to: Int, drawableRes: Int) {
        for (offset in from..to) marks[offset] = Pair(drawableRes, null)
    }

    fun markDay(offset: Int, drawableRes: Int, text: String) {
        marks[offset] = Pair(drawableRes, text)
    }

    /**
     * Draws the weeks from the grid's first cell to the end of the month of the last day allowed.
     */
    fun refresh() {
        removeAllViews()
        val last = dayStart(endTime)
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH))
        val days = Math.round((last.timeInMillis - firstCell.timeInMillis) / oneDay.toDouble()).toInt() + 1
        val day = firstCell.clone() as Calendar
        var row: LinearLayout? = null
        for (position in 0 until (days + 6) / 7 * 7) {
            if (position % 7 == 0) {
                row = LinearLayout(context)
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.setPadding(0, 24, 0, 24)
            val mark = marks[position - currentPosition]
            cell.text = mark?.second ?: day.get(Calendar.DAY_OF_MONTH).toString()
            if (mark != null) {
                cell.setBackgroundResource(mark.first)
                cell.setTextColor(Color.WHITE)
            } else if (position < currentPosition || day.timeInMillis > endTime) {
                cell.setTextColor(Color.LTGRAY)
            }
            cell.setOnClickListener { dayClickListener?.invoke(position) }
            row!!.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    private fun dayStart(time: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = TimeUtils.resetZero(time)
        return calendar
    }
}
