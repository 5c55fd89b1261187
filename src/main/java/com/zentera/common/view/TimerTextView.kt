package com.zentera.common.view

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.zentera.brirotro.R

/**
 * The "send code" button: [start] counts 60 seconds down on it and keeps it disabled meanwhile;
 * at the end, or on [reset], it shows its first text again and can be tapped.
 */
class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var firstText: CharSequence? = null
    private var timer: CountDownTimer? = null

    fun start() {
        if (firstText == null) firstText = text
        timer?.cancel()
        isEnabled = false
        timer = object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = context.getString(R.string.views_timer_seconds, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                reset()
            }
        }.start()
    }

    fun reset() {
        timer?.cancel()
        timer = null
        if (firstText != null) text = firstText
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SECONDS = 60
    }
}
