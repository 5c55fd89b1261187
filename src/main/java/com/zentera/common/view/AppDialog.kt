package com.zentera.common.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zentera.brirotro.R

/**
 * The app's confirm dialog: an optional title, a message and one or two buttons. Each button runs
 * its action and closes the dialog.
 */
class AppDialog(private val context: Context) {

    lateinit var dialog: Dialog

    private var title: CharSequence? = null
    private var msg: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null
    private var cancelable = true
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setTitle(title: CharSequence?): AppDialog {
        this.title = title
        return this
    }

    fun setTitle(titleId: Int) = setTitle(context.getString(titleId))

    fun setMsg(msg: CharSequence?): AppDialog {
        this.msg = msg
        return this
    }

    fun setMsg(msgId: Int) = setMsg(context.getString(msgId))

    fun setPositiveBtn(text: CharSequence?, action: () -> Unit): AppDialog {
        positiveText = text
        positiveAction = action
        return this
    }

    fun setPositiveBtn(textId: Int, action: () -> Unit) = setPositiveBtn(context.getString(textId), action)

    fun setNegativeBtn(text: CharSequence?, action: () -> Unit): AppDialog {
        negativeText = text
        negativeAction = action
        return this
    }

    fun setNegativeBtn(textId: Int, action: () -> Unit) = setNegativeBtn(context.getString(textId), action)

    fun setCancelable(cancelable: Boolean): AppDialog {
        this.cancelable = cancelable
        if (::dialog.isInitialized) dialog.setCancelable(cancelable)
        return this
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
        if (::dialog.isInitialized) dialog.setOnDismissListener(listener)
    }

    fun create(): AppDialog {
        dialog = Dialog(context, R.style.AppDialog)
        dialog.setContentView(R.layout.dialog_app)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.text = title
        tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        dialog.findViewById<TextView>(R.id.tvMsg)!!.text = msg
        bindButton(dialog.findViewById(R.id.tvPositive)!!, positiveText, positiveAction)
        bindButton(dialog.findViewById(R.id.tvNegative)!!, negativeText, negativeAction)
        dialog.setCancelable(cancelable)
        dialog.setOnDismissListener(dismissListener)
        return this
    }

    /** The callers name the same dialog create, create2 and create3. */
    fun create2() = create()

    fun create3() = create()

    private fun bindButton(button: TextView, text: CharSequence?, action: (() -> Unit)?) {
        if (action == null) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            dialog.dismiss()
            action()
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
