/*
 * Callback that turns flow play on globally and starts the given video; a click also stores 1
 * under toggleFlowPlayNew, where the off action stores 2.
 */
package com.zentera.brirotro.discover.fragment

import app.storage.SPUtils
import com.zentera.common.view.VideoView
import com.zentera.brirotro.global.GlobalConfigHolder

class FlowPlayOnAction(private val view: VideoView?) : (Boolean) -> Unit {
    override fun invoke(isClick: Boolean) {
        onToggled(isClick)
    }

    fun onToggled(isClick: Boolean) {
        GlobalConfigHolder.setFlowPlayEnabled(true)
        // With a null view only the global setting changes.
        view?.play()

        if (isClick) {
            SPUtils.putInt("toggleFlowPlayNew", 1)
        }
    }
}
