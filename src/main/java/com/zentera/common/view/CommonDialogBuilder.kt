package com.zentera.common.view

import android.content.Context

/** The builder form of [AppDialog] that some screens use: the same dialog under other names. */
class CommonDialogBuilder(context: Context) {
    private val dialog = AppDialog(context)

    fun setMessage(msgId: Int) = apply { dialog.setMsg(msgId) }

    fun setPositiveButton(textId: Int, action: () -> Unit) = apply { dialog.setPositiveBtn(textId, action) }

    fun setNegativeButton(textId: Int, action: () -> Unit) = apply { dialog.setNegativeBtn(textId, action) }

    fun build(): AppDialog = dialog.create()
}
