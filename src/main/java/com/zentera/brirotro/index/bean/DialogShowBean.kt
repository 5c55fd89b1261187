/*
 * Describes a dialog's title plus its cancel and confirm button options.
 */
package com.zentera.brirotro.index.bean

class DialogShowBean (
    val title: String,
    val cancelConfig: DialogOptionBean,
    val confirmConfig: DialogOptionBean
)
