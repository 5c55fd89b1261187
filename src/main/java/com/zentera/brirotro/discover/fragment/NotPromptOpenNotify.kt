/*
 * Callback that stores true under notPromptOpenNotify each time it is invoked.
 */
package com.zentera.brirotro.discover.fragment

import app.storage.SPUtils

object NotPromptOpenNotify : () -> Unit {
    override fun invoke() = savePromptFlag()

    fun savePromptFlag() {
        SPUtils.putBoolean("notPromptOpenNotify", true)
    }
}
