/*
 * Wraps the DialogShowBean that describes a dialog's title and buttons.
 */
package com.zentera.brirotro.index.bean

class DialogModel(
    val buttonObj: DialogShowBean
)
