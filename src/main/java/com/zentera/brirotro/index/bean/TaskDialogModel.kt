package com.zentera.brirotro.index.bean

/**
 * The dialog the server sends instead of a completion (POST giftbox_floating, code -1).
 */
class TaskDialogModel(
    val text: String? = null,
    val btnText: String? = null,
    val btnUrl: String? = null,
    val config: ConfigBean? = null
)
