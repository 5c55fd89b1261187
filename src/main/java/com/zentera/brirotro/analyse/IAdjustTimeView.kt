/*
 * View callback that receives the server clock offset in milliseconds.
 */
package com.zentera.brirotro.analyse

import com.zentera.brirotro.framework.IBaseView

interface IAdjustTimeView: IBaseView {
    fun getAdjustTime(adjustTime: Long)
}
