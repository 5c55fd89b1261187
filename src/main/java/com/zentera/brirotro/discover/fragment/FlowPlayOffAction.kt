/*
 * Callback that turns flow play off globally; when the change comes from a click it also stores 2
 * under toggleFlowPlayNew.
 */
package com.zentera.brirotro.discover.fragment

import app.storage.SPUtils
import com.zentera.brirotro.global.GlobalConfigHolder

object FlowPlayOffAction : (Boolean) -> Unit {
    override fun invoke(isClick: Boolean) {
        onToggled(isClick)
    }

    fun onToggled(isClick: Boolean) {
        GlobalConfigHolder.setFlowPlayEnabled(false)

        if (isClick) {
            SPUtils.putInt("toggleFlowPlayNew", 2)
        }
    }
}
