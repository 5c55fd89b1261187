/*
 * Adds one callback to the base view, which receives the loaded FreePledgeTipBean as a single
 * object.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.FreePledgeTipBean

/**
 * 试用金金额信息
 */
interface IFreePledgeTipView: IBaseView {
    fun getFreePledgeTipSuccess(freePledgeTipBean: FreePledgeTipBean)
}
