package com.zentera.brirotro.login.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import com.zentera.brirotro.R

/**
 * The "get code" button of the SMS forms: once a code is sent it stays disabled for a minute,
 * showing the seconds left, then offers to send again.
 */
class CountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextView(context, attrs) {

    private val idleText: CharSequence = text
    private var timer: CountDownTimer? = null

    fun startCountDown() {
        timer?.cancel()
        isEnabled = false
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                text = context.getString(R.string.login_resend_in, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                reset()
                isEnabled = true
            }
        }.start()
    }

    fun start() = startCountDown()

    /** Stops a running countdown and shows the idle text again; the enabled state is the caller's. */
    fun reset() {
        timer?.cancel()
        timer = null
        text = idleText
    }

    /** Enables the button unless a countdown is running. */
    fun enableIfIdle() {
        if (timer == null) isEnabled = true
    }

    fun enableSend() = enableIfIdle()

    fun enable() = enableIfIdle()
}
