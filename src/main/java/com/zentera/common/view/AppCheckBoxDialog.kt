package com.zentera.common.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.zentera.brirotro.R

/**
 * A confirm dialog with a check box (such as "don't ask again"): each button closes it and gets
 * whether the box was checked.
 */
class AppCheckBoxDialog(private val context: Context) {

    lateinit var dialog: Dialog

    private var msg: CharSequence? = null
    private var checkBoxInfo: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveAction: ((Boolean) -> Unit)? = null
    private var negativeAction: ((Boolean) -> Unit)? = null
    private var cancelable = true

    fun setMsg(msgId: Int) = apply { msg = context.getString(msgId) }

    fun setCheckBoxInfo(info: CharSequence?) = apply { checkBoxInfo = info }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setPositiveBtn(textId: Int, action: (Boolean) -> Unit) = apply {
        positiveText = context.getString(textId)
        positiveAction = action
    }

    fun setNegativeBtn(textId: Int, action: (Boolean) -> Unit) = apply {
        negativeText = context.getString(textId)
        negativeAction = action
    }

    fun create() = apply {
        dialog = Dialog(context, R.style.AppDialog)
        dialog.setContentView(R.layout.dialog_app_checkbox)
        dialog.findViewById<TextView>(R.id.tvMsg)!!.text = msg
        val checkBox = dialog.findViewById<CheckBox>(R.id.cbInfo)!!
        checkBox.text = checkBoxInfo
        bindButton(dialog.findViewById(R.id.tvPositive)!!, positiveText, positiveAction, checkBox)
        bindButton(dialog.findViewById(R.id.tvNegative)!!, negativeText, negativeAction, checkBox)
        dialog.setCancelable(cancelable)
    }

    private fun bindButton(button: TextView, text: CharSequence?, action: ((Boolean) -> Unit)?, checkBox: CheckBox) {
        if (action == null) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            dialog.dismiss()
            action(checkBox.isChecked)
        }
    }

    fun show() {
        dialog.show()
    }
}
