package com.zentera.brirotro.widget

import android.app.Dialog
import android.content.Context
import com.zentera.brirotro.R

/**
 * The loading dialog a screen shows while a request runs: a spinner on a dim window that a touch
 * outside does not close.
 */
class Loading(context: Context) : Dialog(context, R.style.LoadingDialog) {
    init {
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
